/*
 * Progress record posted for each cursor row: the row's usage info, its 1-based position, and the
 * query's total row count.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

public final class MobileUsageProgress {
    public HSAppMobileUsageInfo info;
    public int index;
    public int total;

    public MobileUsageProgress(int i, int i2, HSAppMobileUsageInfo hSAppMobileUsageInfo) {
        this.index = i;
        this.total = i2;
        this.info = hSAppMobileUsageInfo;
    }
}
