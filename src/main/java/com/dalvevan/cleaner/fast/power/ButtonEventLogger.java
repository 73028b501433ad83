package com.dalvevan.cleaner.fast.power;

/**
 * Main page button events (see Analytics: logged only).
 */
public final class ButtonEventLogger {
    private ButtonEventLogger() {
    }

    public static void logEvent(String event) {
        Analytics.log("ButtonEventLogger", event, null);
    }
}
