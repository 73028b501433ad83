package com.dalvevan.cleaner.fast.power;

/**
 * Events of the ads' analytics (see Analytics: logged only).
 */
public final class AdEventTracker {
    private AdEventTracker() {
    }

    public static void logEvent(String event) {
        Analytics.log("AdEventTracker", event, null);
    }

    public static void track(String event) {
        logEvent(event);
    }

    public static void record(String event) {
        logEvent(event);
    }
}
