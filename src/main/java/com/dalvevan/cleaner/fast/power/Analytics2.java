package com.dalvevan.cleaner.fast.power;

/**
 * Topic events of the analytics service (see Analytics: logged only).
 */
public final class Analytics2 {
    private Analytics2() {
    }

    public static void logEvent(String topic, String event) {
        Analytics.log("Analytics2", event, topic);
    }

    public static void track(String topic, String event) {
        logEvent(topic, event);
    }

    public static void reportAppLaunch() {
        Analytics.log("Analytics2", "app_launch", null);
    }
}
