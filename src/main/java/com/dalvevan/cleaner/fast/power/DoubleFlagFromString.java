/*
 * Parses a flag string with Double.parseDouble, and returns the Double or null when the text is
 * not a number.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzsl;
import com.google.android.gms.internal.measurement.zzsv;

public final class DoubleFlagFromString extends zzsl {
    public DoubleFlagFromString(zzsv zzsv, String str, Double d) {
        super(zzsv, str, d, null);
    }

    @Override
    public final Object zzfj(String str) {
        try {
            // A null string throws NullPointerException from parseDouble, which this catch does
            // not handle.
            return Double.valueOf(Double.parseDouble(str));
        } catch (NumberFormatException unused) {
            // 只构造了错误消息，并不输出
            String flagName = this.zzbrc;
            // The capacity adds 27 for "Invalid double value for " and ": " to the lengths of the
            // name and value.
            StringBuilder stringBuilder = new StringBuilder(((String.valueOf(flagName).length() + 27) + String.valueOf(str).length()));
            stringBuilder.append("Invalid double value for ");
            stringBuilder.append(flagName);
            stringBuilder.append(": ");
            stringBuilder.append(str);
            // A null result marks the string as unparsable for this flag.
            return null;
        }
    }
}
