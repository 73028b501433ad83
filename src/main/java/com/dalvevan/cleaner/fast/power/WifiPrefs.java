/*
 * Wraps optimizer main-screen state. Per-item done markers and the wifi_speed_clicked flag live in
 * the optimizer_main preferences. A remote default_open_wifi switch defaults to false. Wifi events
 * are logged under the same remote topic, but only when ChannelChecker accepts the remote config
 * context.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class WifiPrefs {

    public static void markOptimizerItemDone(Context ctx, String itemName) {
        PreferenceStore.get(ctx, "optimizer_main")
                .putBoolean(itemName, true);
    }

    public static boolean isWifiSpeedClicked(Context ctx) {
        return PreferenceStore.get(ctx, "optimizer_main").getBoolean(
                "wifi_speed_clicked", false);
    }

    public static boolean isDefaultOpenWifi() {
        return RemoteConfig.getBoolean(
                "topic-1535439497600-618",
                "default_open_wifi",
                false
        );
    }

    public static void reportWifiEvent(String eventName) {
        if (ChannelChecker.isAvailable(RemoteConfig.context)) {
            EventTracker.logEvent("topic-1535439497600-618", eventName);
        }
    }

}
