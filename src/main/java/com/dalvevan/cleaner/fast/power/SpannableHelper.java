/*
 * Applies one span to the first occurrence of a substring in the text; when the substring is
 * absent, the text is returned without styling.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.SpannableString;

public final class SpannableHelper {

    public static SpannableString highlightSubstring(String text, String subString, Object span, int flags) {
        SpannableString spannableString = new SpannableString(text);

        int index = text.indexOf(subString);
        if (index >= 0) {
            // For "Free 2GB" and "2GB", index 5 gives a span from 5 to 8, with the end exclusive.
            spannableString.setSpan(span, index, index + subString.length(), flags);
        }
        return spannableString;
    }
}
