// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

/**
 * Client of the analytics service; without that service, events are only logged.
 */
public final class AnalyticsClient {
    private static final AnalyticsClient instance = new AnalyticsClient();

    public static AnalyticsClient getInstance() {
        return instance;
    }

    public void logEvent(AnalyticsEvent event) {
        Logger.debug("AnalyticsClient", String.valueOf(event));
    }
}
