// Stand-in for the AppLovin SDK's logger.
package com.dalvevan.cleaner.fast.power;

import android.util.Log;

public final class SdkLogger {
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void debugError(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
