package com.dalvevan.cleaner.fast.power;

import java.util.Arrays;
import java.util.Map;

/**
 * Front end of the analytics service. The service is not part of this build: events are only
 * written to the log, as "name {params}". Params come as key/value strings or as a map.
 */
public final class Analytics {
    private Analytics() {
    }

    /** The one sink of all analytics front ends. */
    static void log(String tracker, String event, Object params) {
        Logger.debug(tracker, params == null ? event : event + " " + params);
    }

    public static void logEvent(String event) {
        log("Analytics", event, null);
    }

    public static void logEvent(String event, String... keyValues) {
        log("Analytics", event, keyValues == null ? null : Arrays.toString(keyValues));
    }

    public static void logEventWithParam(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void logEventWithParams(String event, String... keyValues) {
        logEvent(event, keyValues);
    }

    public static void logEventWithParams(String event, Map<String, ?> params) {
        log("Analytics", event, params);
    }

    public static void logEventWithMap(String event, Map<String, String> params) {
        log("Analytics", event, params);
    }

    public static void logCustomEvent(String event, Map<String, String> params) {
        log("Analytics", event, params);
    }
}
