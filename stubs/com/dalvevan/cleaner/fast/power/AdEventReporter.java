// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Ad event reports of the ad SDK; without the SDK's backend they are only logged.
 */
final class AdEventReporter {
    void report(String event, Map<String, String> params, Map<String, String> extraInfo) {
        AdLog.debug("AdEventReporter", event + ": " + params + " " + extraInfo);
    }

    static final class Holder {
        private static final AdEventReporter instance = new AdEventReporter();

        static AdEventReporter getInstance() {
            return instance;
        }
    }
}
