package com.dalvevan.cleaner.fast.power;

/**
 * Sends AnalyticsEvent objects through Analytics.
 */
public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void logEvent(AnalyticsEvent event) {
        Analytics.logEventWithMap(event.name, event.attributes);
    }

    public void track(AnalyticsEvent event) {
        logEvent(event);
    }
}
