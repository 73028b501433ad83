package com.dalvevan.cleaner.fast.power;

import java.util.Arrays;

/**
 * Events of the analytics service (see Analytics: logged only).
 */
public final class Analytics3 {
    private Analytics3() {
    }

    public static void logEvent(String event, String key, String value) {
        logEventWithParams(event, key, value);
    }

    public static void logEventWithParams(String event, String... keyValues) {
        Analytics.log("Analytics3", event, Arrays.toString(keyValues));
    }

    public static void reportStart() {
        Analytics.log("Analytics3", "start", null);
    }

    public static void reportScreenOff() {
        Analytics.log("Analytics3", "screen_off", null);
    }
}
