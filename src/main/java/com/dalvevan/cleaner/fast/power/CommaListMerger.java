/*
 * Merges two comma-separated strings into one. It strips leading and trailing commas from each,
 * joins them with a single comma when both are non-empty, and otherwise keeps whichever side has
 * content.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zznr;

public final class CommaListMerger extends zznr {
    // 去掉首尾的逗号；全是逗号时返回 null
    private static String trimCommas(String str) {
        // Null and empty input are returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            int i = 0;
            while (i < str.length() && str.charAt(i) == ',') {
                i++;
            }
            while (length > 0 && str.charAt(length - 1) == ',') {
                length--;
            }
            // For ",,," i stops at 3 and length drops to 0, so length < i.
            if (length < i) {
                return null;
            }
            // Substring only when a comma was stripped: ",a,b," gives i=1, length=4 and "a,b".
            if (!(i == 0 && length == str.length())) {
                str = str.substring(i, length);
            }
        }
        return str;
    }

    @Override
    public final String zzd(String str, String str2) {
        str = trimCommas(str);
        str2 = trimCommas(str2);
        // When the trimmed first string is empty, the trimmed second one is returned as is, which
        // may be null.
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(str2)) {
                str2 = str;
            } else {
                String first = String.valueOf(str);
                String valueOf = String.valueOf(str2);
                // Example: "a," and ",b,c" trim to "a" and "b,c" and merge to "a,b,c".
                StringBuilder stringBuilder = new StringBuilder(((first.length() + 1) + valueOf.length()));
                stringBuilder.append(str);
                stringBuilder.append(",");
                stringBuilder.append(str2);
                str2 = stringBuilder.toString();
            }
        }
        return str2;
    }
}
