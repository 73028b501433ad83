/*
 * String flag whose parser returns its input unchanged, so it never rejects a value and never
 * returns null for non-null text.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzsl;
import com.google.android.gms.internal.measurement.zzsv;

public final class StringFlagFromString extends zzsl {
    public StringFlagFromString(zzsv zzsv, String str, String str2) {
        super(zzsv, str, str2, null);
    }

    @Override
    public final Object zzfj(String str) {
        return str;
    }
}
