package com.dalvevan.cleaner.fast.power;

/**
 * User action events (see Analytics: logged only).
 */
public final class UserActionLogger {
    private UserActionLogger() {
    }

    public static void logEvent(String event) {
        Analytics.log("UserActionLogger", event, null);
    }
}
