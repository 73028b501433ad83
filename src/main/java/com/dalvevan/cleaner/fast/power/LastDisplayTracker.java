package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory boost state: when the last real clean happened, whether a clean is still valid in the
 * current session, and how often the boost page was opened.
 */
public final class LastDisplayTracker {
    private static final String PREFS = "optimizer_memory_boost";

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREFS);
    }

    public static long getLastDisplayTime() {
        return prefs().getLong("PREF_KEY_REAL_CLEAN_TIME", 0L);
    }

    public static void setRealCleanTime() {
        prefs().putLong("PREF_KEY_REAL_CLEAN_TIME", System.currentTimeMillis());
    }

    public static long getRealCleanSessionEndTime() {
        return prefs().getLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", 0L);
    }

    public static void setRealCleanSessionEndTime() {
        prefs().putLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", System.currentTimeMillis());
    }

    public static boolean isRealCleanInCurrentSession() {
        return prefs().getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    public static void setRealCleanInCurrentSession(boolean value) {
        prefs().putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", value);
    }

    public static void setCleanValidInCurrentSession(boolean value) {
        prefs().putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", value);
    }

    /**
     * A clean done in this session stays valid until the session ends.
     */
    public static boolean isShownInSession() {
        return prefs().getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    /**
     * True within CleanExpireTime seconds (default 120) after the last real clean.
     */
    public static boolean isShownRecently() {
        return System.currentTimeMillis() - getLastDisplayTime()
                <= ConfigReader.getInt(120, "Application", "Modules", "MemoryBoost", "CleanExpireTime") * 1000L;
    }

    public static int getDisplayCount() {
        return prefs().getInt("PREF_KEY_DISPLAY_COUNT", 0);
    }

    public static void setDisplayCount(int count) {
        prefs().putInt("PREF_KEY_DISPLAY_COUNT", count);
    }

    /**
     * The app in the foreground now counts as in use.
     */
    public static List<String> getRecentPackages(Context context) {
        List<String> result = new ArrayList<>();
        String topApp = TopAppMonitor.getTopApp();
        if (!TextUtils.isEmpty(topApp)) {
            result.add(topApp);
        }
        return result;
    }

    /**
     * Packages kept out of memory cleaning, stored comma-joined.
     */
    public static List<String> getIgnoreList(Context context) {
        List<String> result = new ArrayList<>();
        String stored = PreferenceStore.getInstance(context, PREFS).getString("PREF_KEY_IGNORE_LIST", "");
        for (String pkg : stored.split(",")) {
            if (!TextUtils.isEmpty(pkg)) {
                result.add(pkg);
            }
        }
        return result;
    }

    public static List<String> getSystemItems() {
        List<String> result = new ArrayList<>();
        for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                result.add(info.packageName);
            }
        }
        return result;
    }
}
