package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast.makeText under the app's names; the caller shows the toast.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int textRes, int duration) {
        return Toast.makeText(context, textRes, duration);
    }

    public static Toast makeTextFromString(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }
}
