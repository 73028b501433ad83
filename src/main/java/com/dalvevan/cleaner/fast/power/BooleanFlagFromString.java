/*
 * Turns a flag string into a Boolean by matching it against two zzsg patterns, and returns true,
 * false, or null when neither pattern matches.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzsg;
import com.google.android.gms.internal.measurement.zzsl;
import com.google.android.gms.internal.measurement.zzsv;

public final class BooleanFlagFromString extends zzsl {
    public BooleanFlagFromString(zzsv zzsv, String str, Boolean bool) {
        super(zzsv, str, bool, null);
    }

    @Override
    public final Object zzfj(String str) {
        // zzbqe is checked first, so a string that matches both patterns yields true.
        if (zzsg.zzbqe.matcher(str).matches()) {
            return Boolean.valueOf(true);
        }
        if (zzsg.zzbqf.matcher(str).matches()) {
            return Boolean.valueOf(false);
        }
        // 只构造了错误消息，并不输出
        String flagName = this.zzbrc;
        // The capacity is the flag name length, plus 28 for "Invalid boolean value for " and ": ",
        // plus the length of the value.
        StringBuilder stringBuilder = new StringBuilder(((String.valueOf(flagName).length() + 28) + String.valueOf(str).length()));
        stringBuilder.append("Invalid boolean value for ");
        stringBuilder.append(flagName);
        stringBuilder.append(": ");
        stringBuilder.append(str);
        // A null result marks the string as unparsable for this flag.
        return null;
    }
}
