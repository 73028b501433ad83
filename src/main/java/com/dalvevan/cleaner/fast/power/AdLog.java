package com.dalvevan.cleaner.fast.power;

import android.util.Log;

/**
 * Log of the ad wrappers, written only in a debuggable build.
 */
public final class AdLog {
    private static final String TAG = "AdLog";

    private AdLog() {
    }

    public static boolean isDebugEnabled() {
        return AppContext.debug;
    }

    public static boolean isEnabled() {
        return AppContext.debug;
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (AppContext.debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
