package com.dalvevan.cleaner.fast.power;

import android.util.Log;

/**
 * The app's log. Debug and info lines are written only in a debuggable build; errors always.
 * Several names are in use for the same levels (d/debug/log/logTagged, i/info).
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static boolean isDebug() {
        return AppContext.debug;
    }

    public static boolean isDebugEnabled() {
        return AppContext.debug;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (AppContext.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String msg) {
        debug(TAG, msg);
    }

    public static void logTagged(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (AppContext.debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
