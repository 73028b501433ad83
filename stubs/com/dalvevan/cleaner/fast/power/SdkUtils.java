// Stand-in for the AppLovin SDK's helpers.
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean isValidString(String value) {
        return value != null && !value.isEmpty();
    }

    /** Puts the placement name into the ad's HTML. */
    public static String applyPlacement(String placement, String html) {
        return html == null ? null : html.replace("{PLACEMENT}", placement == null ? "" : placement);
    }

    public static void postTask(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
