package com.dalvevan.cleaner.fast.power;

/**
 * Topic events (see EventTracker). Events are logged at once, so flush has nothing left to send.
 */
public final class TopicEventLogger {
    private TopicEventLogger() {
    }

    public static void logEvent(String topic, String event) {
        Analytics.log("TopicEventLogger", event, topic);
    }

    public static void log(String topic, String event) {
        logEvent(topic, event);
    }

    public static void flush() {
    }
}
