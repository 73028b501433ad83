/*
 * Merge that ignores the first string and returns the second, even when it is null.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.ads.zznr;

public final class LastValueMerger extends zznr {
    @Override
    public final String zzd(String str, String str2) {
        return str2;
    }
}
