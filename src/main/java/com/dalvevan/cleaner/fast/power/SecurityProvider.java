package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stored state of the security feature: scan results and times, the ignore list, the virus
 * package list and the protection switches.
 */
public final class SecurityProvider {
    private static final String PREFS = "optimizer_security";

    private static PreferenceStore prefs(Context context) {
        return PreferenceStore.getInstance(context, PREFS);
    }

    private static List<String> getList(Context context, String key) {
        String value = prefs(context).getString(key, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    private static void putList(Context context, String key, List<String> list) {
        prefs(context).putString(key, TextUtils.join(",", list));
    }

    private static void addToList(Context context, String key, String packageName) {
        List<String> list = getList(context, key);
        if (!TextUtils.isEmpty(packageName) && !list.contains(packageName)) {
            list.add(packageName);
            putList(context, key, list);
        }
    }

    private static void removeFromList(Context context, String key, String packageName) {
        List<String> list = getList(context, key);
        if (list.remove(packageName)) {
            putList(context, key, list);
        }
    }

    public static List<String> getIgnoreList(Context context) {
        return getList(context, "PREF_KEY_IGNORE_LIST");
    }

    public static void addAppToIgnoreList(Context context, String packageName) {
        addToList(context, "PREF_KEY_IGNORE_LIST", packageName);
    }

    public static void removeAppFromIgnoreList(Context context, String packageName) {
        removeFromList(context, "PREF_KEY_IGNORE_LIST", packageName);
    }

    public static void addVirusAppPackageName(Context context, String packageName) {
        addToList(context, "PREF_KEY_VIRUS_APP_PACKAGE_NAMES", packageName);
    }

    public static void removeVirusAppPackageName(Context context, String packageName) {
        removeFromList(context, "PREF_KEY_VIRUS_APP_PACKAGE_NAMES", packageName);
    }

    public static void clearVirusAppPackageNames(Context context) {
        prefs(context).putString("PREF_KEY_VIRUS_APP_PACKAGE_NAMES", "");
    }

    public static int getVirusAppPackageNameCount(Context context) {
        return getList(context, "PREF_KEY_VIRUS_APP_PACKAGE_NAMES").size();
    }

    public static boolean hasEverScanned(Context context) {
        return prefs(context).getBoolean("PREF_KEY_EVER_SCANNED", false);
    }

    public static void setHasEverScanned(Context context) {
        prefs(context).putBoolean("PREF_KEY_EVER_SCANNED", true);
    }

    public static long getLastScanTime(Context context) {
        return prefs(context).getLong("PREF_KEY_LAST_SCAN_TIME", 0L);
    }

    public static void setLastScanTime(Context context, long time) {
        prefs(context).putLong("PREF_KEY_LAST_SCAN_TIME", time);
    }

    public static void setScanStartTime(Context context, long time) {
        prefs(context).putLong("PREF_KEY_SCAN_START_TIME", time);
    }

    public static int getRiskIssuesCount(Context context) {
        return prefs(context).getInt("PREF_KEY_RISK_ISSUES_COUNT", 0);
    }

    public static void setRiskIssuesCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_RISK_ISSUES_COUNT", count);
    }

    public static int getSuggestionIssuesCount(Context context) {
        return prefs(context).getInt("PREF_KEY_SUGGESTION_ISSUES_COUNT", 0);
    }

    public static void setSuggestionIssuesCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_SUGGESTION_ISSUES_COUNT", count);
    }

    public static void setVirusBeScannedCount(Context context, long count) {
        prefs(context).putLong("PREF_KEY_VIRUS_BE_SCANNED_COUNT", count);
    }

    public static void setRiskIssuesBeScannedCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_RISK_ISSUES_BE_SCANNED_COUNT", count);
    }

    public static void setSuggestionIssuesBeScannedCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_SUGGESTION_ISSUES_BE_SCANNED_COUNT", count);
    }

    public static int getBrowserHistoryCount(Context context) {
        return prefs(context).getInt("PREF_KEY_BROWSER_HISTORY_COUNT", 0);
    }

    public static void setBrowserHistoryCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_BROWSER_HISTORY_COUNT", count);
    }

    public static boolean hasScannedAppInSession(Context context) {
        return prefs(context).getBoolean("PREF_KEY_APP_SCANNED_IN_SESSION", false);
    }

    public static void setHasScannedAppInSession(Context context, boolean scanned) {
        prefs(context).putBoolean("PREF_KEY_APP_SCANNED_IN_SESSION", scanned);
    }

    public static boolean hasScannedApkInSession(Context context) {
        return prefs(context).getBoolean("PREF_KEY_APK_SCANNED_IN_SESSION", false);
    }

    public static void setHasScannedApkInSession(Context context, boolean scanned) {
        prefs(context).putBoolean("PREF_KEY_APK_SCANNED_IN_SESSION", scanned);
    }

    public static int getLastScannedAppCount(Context context) {
        return prefs(context).getInt("PREF_KEY_LAST_SCANNED_APP_COUNT", 0);
    }

    public static void setLastScannedAppCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_LAST_SCANNED_APP_COUNT", count);
    }

    public static boolean isRealTimeProtectionOn(Context context) {
        return prefs(context).getBoolean("PREF_KEY_REAL_TIME_PROTECTION", false);
    }

    public static void setRealTimeProtection(Context context, boolean on) {
        prefs(context).putBoolean("PREF_KEY_REAL_TIME_PROTECTION", on);
    }

    public static boolean isHugeVirusEngine(Context context) {
        return prefs(context).getBoolean("PREF_KEY_HUGE_VIRUS_ENGINE", false);
    }

    public static void setHugeVirusEngine(Context context, boolean huge) {
        prefs(context).putBoolean("PREF_KEY_HUGE_VIRUS_ENGINE", huge);
    }

    public static boolean isAppLockAlreadyRecommended(Context context) {
        return prefs(context).getBoolean("PREF_KEY_APP_LOCK_RECOMMENDED", false);
    }

    public static void setAppLockAlreadyRecommended(Context context) {
        prefs(context).putBoolean("PREF_KEY_APP_LOCK_RECOMMENDED", true);
    }

    public static void setAppLockAuthorityFailAlreadyIgnored(Context context) {
        prefs(context).putBoolean("PREF_KEY_APP_LOCK_AUTHORITY_FAIL_IGNORED", true);
    }

    public static long getLastCheckedVirusDbUpdateTime(Context context) {
        return prefs(context).getLong("PREF_KEY_LAST_CHECKED_VIRUS_DB_UPDATE_TIME", 0L);
    }

    public static boolean hasEverResolvedAll(Context context) {
        return prefs(context).getBoolean("PREF_KEY_EVER_RESOLVED_ALL", false);
    }

    public static void setHasEverResolvedAll(Context context) {
        prefs(context).putBoolean("PREF_KEY_EVER_RESOLVED_ALL", true);
    }

    public static boolean isFirstScanResult(Context context) {
        return prefs(context).getBoolean("PREF_KEY_FIRST_SCAN_RESULT", false);
    }

    public static void setFirstScanResult(Context context) {
        prefs(context).putBoolean("PREF_KEY_FIRST_SCAN_RESULT", true);
    }

    public static long getLastCleanTime(Context context) {
        return prefs(context).getLong("PREF_KEY_LAST_CLEAN_TIME", 0L);
    }

    public static void setLastCleanTime(Context context, long time) {
        prefs(context).putLong("PREF_KEY_LAST_CLEAN_TIME", time);
    }

    public static int getCleanCount() {
        return prefs(AppContext.getContext()).getInt("PREF_KEY_CLEAN_COUNT", 0);
    }

    public static void setCleanCount(int count) {
        prefs(AppContext.getContext()).putInt("PREF_KEY_CLEAN_COUNT", count);
    }

    public static boolean isAutoUpdateVirusDatabase(Context context) {
        return prefs(context).getBoolean("PREF_KEY_AUTO_UPDATE_VIRUS_DATABASE", true);
    }

    public static void setAutoUpdateVirusDatabase(boolean autoUpdate) {
        prefs(AppContext.getContext()).putBoolean("PREF_KEY_AUTO_UPDATE_VIRUS_DATABASE", autoUpdate);
    }
}
