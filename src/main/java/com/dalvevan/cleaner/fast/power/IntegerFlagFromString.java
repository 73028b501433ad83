/*
 * Parses a flag string with Integer.parseInt, and returns the Integer or null when the text is not
 * a valid int.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzsl;
import com.google.android.gms.internal.measurement.zzsv;

public final class IntegerFlagFromString extends zzsl {
    public IntegerFlagFromString(zzsv zzsv, String str, Integer num) {
        super(zzsv, str, num, null);
    }

    @Override
    public final Object zzfj(String str) {
        try {
            // Accepts only base-10 int text: "12" gives 12, while "12.0" or "2147483648" goes to
            // the catch.
            return Integer.valueOf(Integer.parseInt(str));
        } catch (NumberFormatException unused) {
            // 只构造了错误消息，并不输出
            String flagName = this.zzbrc;
            // The capacity adds 28 for "Invalid integer value for " and ": " to the lengths of the
            // name and value.
            StringBuilder stringBuilder = new StringBuilder(((String.valueOf(flagName).length() + 28) + String.valueOf(str).length()));
            stringBuilder.append("Invalid integer value for ");
            stringBuilder.append(flagName);
            stringBuilder.append(": ");
            stringBuilder.append(str);
            return null;
        }
    }
}
