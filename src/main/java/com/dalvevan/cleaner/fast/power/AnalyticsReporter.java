/*
 * Static facade that forwards analytics events to the AdEventTracker and Analytics helpers. Plain
 * events go to AdEventTracker, and events with parameters go to Analytics. logEventForAllTrackers
 * also sends through AnalyticsManager, but only while debugEnabled is set.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.Map;

public final class AnalyticsReporter {

    private static boolean debugEnabled = false;

    public static void logEvent(String event) {
        AdEventTracker.logEvent(event);
    }

    public static void logEventWithParams(String event, String... paramStrings) {
        Analytics.logEvent(event, paramStrings);
    }

    public static void logEventWithMap(String event, Map<String, String> paramMap) {
        Analytics.logEventWithMap(event, paramMap);
    }

    /**
     * Always sends through Analytics first. The two AnalyticsManager events below are extra and
     * depend on debugEnabled.
     */
    public static void logEventForAllTrackers(String event, String... paramStrings) {
        Analytics.logEvent(event, paramStrings);
        if (debugEnabled) {
            // Post event with version name
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(event);
            analyticsEvent.putAttribute("App_VersionName", "1.0.1");
            // Reads the first ten varargs as five key/value pairs, with the key at the even index
            // and its value right after it.
            for (int i = 0; i < 10; i += 2) {
                analyticsEvent.putAttribute(paramStrings[i], paramStrings[i + 1]);
            }
            AnalyticsManager.getInstance().logEvent(analyticsEvent);

            // Post a dup version name event
            AnalyticsManager.getInstance().logEvent(new AnalyticsEvent(event + "_1.0.1"));
        }
    }
}
