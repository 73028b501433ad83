/*
 * Reads the "way" value under a fixed topic through RemoteConfig, passing "scan" as the last
 * argument.
 */
package com.dalvevan.cleaner.fast.power;

public final class ScanTopics {

    public static String getScanTopic() {
        return RemoteConfig.getString("topic-1527649920799-283", "way", "scan");
    }
}
