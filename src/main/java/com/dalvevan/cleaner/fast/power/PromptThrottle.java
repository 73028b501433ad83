/*
 * Decides, per feature, whether a prompt should show. The decision uses how long ago the feature
 * was last used and last prompted, plus live readings compared with remotely configured limits.
 * recordPromptShown stores prompt times under keys such as PREF_KEY_JUNK in the
 * red_dot_hide_helper preferences; a missing time reads as 0, so that check passes. recordEvent
 * forwards to EventTracker only while the remote switch is on.
 */
package com.dalvevan.cleaner.fast.power;

public final class PromptThrottle {
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms, used as the minimum gap both since the last prompt
     * and since the last use.
     */
    private static long intervalMillis = 60L * 60L * 1000L;

    /**
     * True only for (true, "PREF_KEY_SECURITY") or (false, "PREF_KEY_BOOST"); a null string gives
     * false.
     */
    public static boolean matchesPrefKey(boolean param, String str) {
        return (param && "PREF_KEY_SECURITY".equals(str)) || (!param && "PREF_KEY_BOOST".equals(str));
    }

    public static boolean shouldShowSecurity() {
        // The day limit is cast to int before the multiplication, so the default 3.0 gives 3 ×
        // 86,400,000 = 259,200,000 ms, and a configured 2.5 truncates to 2 days. With a limit of
        // one day or more, the last check implies the second.
        return System.currentTimeMillis() - PreferenceStore.getPreferences(AppContext.getContext(), "red_dot_hide_helper").getLong("PREF_KEY_SECURITY", 0) > intervalMillis
                && System.currentTimeMillis() - SecurityProvider.getLastCleanTime(AppContext.getContext()) > intervalMillis
                && System.currentTimeMillis() - SecurityProvider.getLastCleanTime(AppContext.getContext()) > (int) RemoteConfig.getDouble(
                        "topic-1532158638894-473", "security_limit", 3.0) * 86400000L;
    }

    public static boolean isSecurityCheckedRecently() {
        return System.currentTimeMillis() - SecurityProvider.getLastCleanTime(AppContext.getContext()) < intervalMillis;
    }

    public static boolean shouldShowCpu() {
        // Usage must exceed the truncated limit: the default 45.0 becomes 45, so a reading of
        // exactly 45 does not pass.
        return System.currentTimeMillis() - PreferenceStore.getPreferences(AppContext.getContext(), "red_dot_hide_helper").getLong("PREF_KEY_CPU", 0) > intervalMillis
                && System.currentTimeMillis() - CpuCheckTimes.getLastCheckTime() > intervalMillis
                && CpuMonitor.getInstance().getUsage() > (int) RemoteConfig.getDouble("topic-1532158638894-473", "cpu_limit", 45.0);
    }

    public static boolean isCpuCheckedRecently() {
        return System.currentTimeMillis() - CpuCheckTimes.getLastCheckTime() < intervalMillis;
    }

    public static boolean shouldShowJunk() {
        return System.currentTimeMillis() - PreferenceStore.getPreferences(AppContext.getContext(), "red_dot_hide_helper").getLong("PREF_KEY_JUNK", 0) > intervalMillis
                && System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime() > intervalMillis;
    }

    public static boolean isJunkCheckedRecently() {
        return System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime() < intervalMillis;
    }

    public static boolean shouldShowBoost() {
        // Boost takes LastDisplayTracker's time as its last-use time. The memory percent must
        // exceed the truncated memory_limit, 55 by default.
        return System.currentTimeMillis() - LastDisplayTracker.getLastDisplayTime() > intervalMillis
                && NotificationToggleHelper.getUsedPercent() > (int) RemoteConfig.getDouble("topic-1532158638894-473", "memory_limit", 55.0)
                && System.currentTimeMillis() - PreferenceStore.getPreferences(AppContext.getContext(), "red_dot_hide_helper").getLong("PREF_KEY_BOOST", 0) > intervalMillis;
    }

    public static boolean isBoostedRecently() {
        return System.currentTimeMillis() - LastDisplayTracker.getLastDisplayTime() < intervalMillis;
    }


    public static boolean isBatteryCheckedRecently() {
        return System.currentTimeMillis() - BatterySaverProvider.getRealCleanTime() < intervalMillis;
    }

    public static boolean shouldShowBattery() {
        // Battery also needs a temperature reading above the truncated battery_limit, 30 by
        // default.
        return System.currentTimeMillis() - PreferenceStore.getPreferences(AppContext.getContext(), "red_dot_hide_helper").getLong("PREF_KEY_BATTERY", 0) > intervalMillis
                && System.currentTimeMillis() - BatterySaverProvider.getRealCleanTime() > intervalMillis
                && BatteryMonitor2.SingletonHolder.getInstance().getTemperature() > (int) RemoteConfig.getDouble("topic-1532158638894-473", "battery_limit", 30.0);
    }

    /**
     * Only fetches the BatteryMonitor2 instance and drops it, so any effect comes from that
     * lookup.
     */
    public static void triggerBoostRefresh() {
        BatteryMonitor2.SingletonHolder.getInstance();
    }

    public static void recordPromptShown(String key) {
        // An empty key is ignored; a null key throws NullPointerException on isEmpty.
        if (!key.isEmpty()) {
            PreferenceStore.getPreferences(AppContext.getContext(), "red_dot_hide_helper").putLong(key, System.currentTimeMillis());
        }
    }

    public static int getJunkLimit() {
        return (int) RemoteConfig.getDouble("topic-1532158638894-473", "junk_limit", 10.0);
    }

    public static void markMainPageGuideViewed() {
        recordEvent("mainpage_viewed_with_guide");
    }

    public static boolean isFeatureSwitchOn() {
        return RemoteConfig.getBoolean("topic-1532158638894-473", "switch", false);
    }

    public static void recordEvent(String event) {
        if (isFeatureSwitchOn()) {
            EventTracker.logEvent("topic-1532158638894-473", event);
        }
    }
}
