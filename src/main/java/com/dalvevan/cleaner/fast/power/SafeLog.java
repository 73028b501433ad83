package com.dalvevan.cleaner.fast.power;

/**
 * Start-up log lines of the Application.
 */
public final class SafeLog {
    private SafeLog() {
    }

    public static void log(String msg) {
        Logger.debug("SafeLog", msg);
    }
}
