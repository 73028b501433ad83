/*
 * Parses a flag string with Long.parseLong, and returns the Long or null when the text is not a
 * valid long.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzsl;
import com.google.android.gms.internal.measurement.zzsv;

public final class LongFlagFromString extends zzsl {
    public LongFlagFromString(zzsv zzsv, String str, Long l) {
        super(zzsv, str, l, null);
    }

    @Override
    public final Object zzfj(String str) {
        try {
            // Accepts only base-10 whole numbers, so "5" gives 5 and "5L" goes to the catch.
            return Long.valueOf(Long.parseLong(str));
        } catch (NumberFormatException unused) {
            // 只构造了错误消息，并不输出
            String flagName = this.zzbrc;
            // The capacity adds 25 for "Invalid long value for " and ": " to the lengths of the
            // name and value.
            StringBuilder stringBuilder = new StringBuilder(((String.valueOf(flagName).length() + 25) + String.valueOf(str).length()));
            stringBuilder.append("Invalid long value for ");
            stringBuilder.append(flagName);
            stringBuilder.append(": ");
            stringBuilder.append(str);
            return null;
        }
    }
}
