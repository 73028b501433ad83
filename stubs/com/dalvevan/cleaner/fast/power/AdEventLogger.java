// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Ad events of the ad SDK; without the SDK's backend they are only logged.
 */
final class AdEventLogger {
    static void appendExtras(Map<String, String> params, Map<String, String> extras) {
        if (extras != null) {
            params.putAll(extras);
        }
    }

    static void logEvent(String event, Map<String, String> params, int count) {
        AdLog.debug("AdEventLogger", event + " x" + count + ": " + params);
    }
}
