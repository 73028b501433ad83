package com.dalvevan.cleaner.fast.power;

import android.os.SystemClock;

/**
 * Measures how long the app stays in the foreground, for the log.
 */
public final class StatusMonitor {
    private static long startTime = -1;

    private StatusMonitor() {
    }

    public static void start() {
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public static void stop() {
        if (startTime >= 0) {
            Logger.debug("StatusMonitor", "foreground for " + (SystemClock.elapsedRealtime() - startTime) + " ms");
            startTime = -1;
        }
    }
}
