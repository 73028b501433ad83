package com.dalvevan.cleaner.fast.power;

import java.util.Arrays;

/**
 * Events of the analytics service (see Analytics: logged only).
 */
public final class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void track(Event event) {
        Analytics.log("EventLogger", event.name, event.params);
    }

    public static void log(String event) {
        Analytics.log("EventLogger", event, null);
    }

    public static void logEvent(String event) {
        log(event);
    }

    public static void logEvent(String event, String... keyValues) {
        Analytics.log("EventLogger", event, Arrays.toString(keyValues));
    }
}
