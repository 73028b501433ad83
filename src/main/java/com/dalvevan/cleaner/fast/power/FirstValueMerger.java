/*
 * Merges two strings by keeping the first unless it is null; an empty first string is still kept.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.ads.zznr;

public final class FirstValueMerger extends zznr {
    @Override
    public final String zzd(String str, String str2) {
        return str == null ? str2 : str;
    }
}
