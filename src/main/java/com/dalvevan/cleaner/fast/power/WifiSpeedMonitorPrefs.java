/*
 * Reads and writes the one flag that says whether the WiFi speed monitor is on, kept in the
 * optimizer_wifi_speed_monitor store with off as the default.
 */
package com.dalvevan.cleaner.fast.power;

public final class WifiSpeedMonitorPrefs {
    public static void setMonitorOpen(boolean open, String entrance) {
        // Only turning the monitor on is reported, tagged with where the request came from;
        // enableMonitor stores true without any report.
        if (open) {
            AnalyticsReporter.logEventWithParams("WiFi_Speed_Monitor_Opened", "Entrance", entrance);
        }
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_wifi_speed_monitor").putBoolean(
                "PREF_KEY_WIFI_SPEED_MONITOR_OPEN", open);
    }

    public static void enableMonitor() {
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_wifi_speed_monitor").putBoolean(
                "PREF_KEY_WIFI_SPEED_MONITOR_OPEN", true);
    }

    public static boolean isMonitorOpen() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_wifi_speed_monitor").getBoolean(
                "PREF_KEY_WIFI_SPEED_MONITOR_OPEN", false);
    }
}
