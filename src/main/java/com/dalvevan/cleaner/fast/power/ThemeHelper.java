/*
 * Resolves one attribute in the context's theme, following references, and returns the resolved
 * value's raw data.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {
    public static int getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.c_, typedValue, true);
        return typedValue.data;
    }
}
