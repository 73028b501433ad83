package com.dalvevan.cleaner.fast.power;

/**
 * Remote-config topic events, (topic, event), as the remote config service counts them; logged only
 * (see Analytics).
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void logEvent(String event) {
        Analytics.log("EventTracker", event, null);
    }

    public static void logEvent(String topic, String event) {
        Analytics.log("EventTracker", event, topic);
    }

    public static void track(String event) {
        logEvent(event);
    }

    public static void track(String topic, String event) {
        logEvent(topic, event);
    }

    public static void trackEvent(String topic, String event) {
        logEvent(topic, event);
    }

    public static void logTopicEvent(String topic, String event) {
        logEvent(topic, event);
    }

    public static void record(String topic, String event) {
        logEvent(topic, event);
    }

    public static void logEventWithParams(String topic, String event) {
        logEvent(topic, event);
    }

    public static void logCategoryEvent(String category, String event) {
        logEvent(category, event);
    }
}
