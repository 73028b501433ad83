// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

/**
 * Info events of the ad SDK; without the SDK's backend they are only logged.
 */
final class InfoLogger {
    static void log(String event, String key, String value) {
        AdLog.debug("InfoLogger", event + ": " + key + " = " + value);
    }
}
