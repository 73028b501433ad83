package com.dalvevan.cleaner.fast.power;

/**
 * Main page events (see Analytics: logged only).
 */
public final class AnalyticsEvents {
    private AnalyticsEvents() {
    }

    public static void logEvent(String event) {
        Analytics.log("AnalyticsEvents", event, null);
    }

    public static void reportEvent(String event) {
        logEvent(event);
    }

    /** The boost button's events, the same that AlertEventTracker sends for it. */
    public static void logBoostClicked() {
        AlertEventTracker.logBoostButtonClicked();
    }
}
