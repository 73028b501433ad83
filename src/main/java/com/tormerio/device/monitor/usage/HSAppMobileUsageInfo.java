package com.tormerio.device.monitor.usage;

import com.tormerio.device.common.HSAppInfo;

/**
 * Mobile data one app used: a package name, b bytes, c whether it is a system app.
 */
public class HSAppMobileUsageInfo {
    public String a;
    public long b;
    public boolean c;

    public HSAppMobileUsageInfo(String packageName) {
        this.a = packageName;
    }

    /** The app's label. */
    public String a() {
        return new HSAppInfo(a).getAppName();
    }
}
