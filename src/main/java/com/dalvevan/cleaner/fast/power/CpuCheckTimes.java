package com.dalvevan.cleaner.fast.power;

/**
 * When the CPU cooler last scanned and cooled, how often it cooled, and by how much.
 */
public final class CpuCheckTimes {
    private static final long RECENT_CLEAN_WINDOW = 2 * 60 * 1000;

    static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_cooler");
    }

    public static void setLastScanTime(long time) {
        prefs().putLong("PREF_KEY_LAST_SCAN_TIME", time);
    }

    public static long getLastCheckTime() {
        return prefs().getLong("PREF_KEY_LAST_SCAN_TIME", 0L);
    }

    public static void setHasCleanedInSession(boolean cleaned) {
        prefs().putBoolean("PREF_KEY_HAS_CLEANED_IN_SESSION", cleaned);
    }

    /**
     * Records a finished cooling and how many degrees it took off.
     */
    static void recordClean(int cooledDegrees) {
        prefs().putLong("PREF_KEY_LAST_CLEAN_TIME", System.currentTimeMillis());
        prefs().putInt("PREF_KEY_CLEAN_COUNT", getCleanCount() + 1);
        prefs().putInt("PREF_KEY_COOLED_TEMPERATURE", cooledDegrees);
    }

    public static long getLastCleanTime() {
        return prefs().getLong("PREF_KEY_LAST_CLEAN_TIME", 0L);
    }

    public static int getCleanCount() {
        return prefs().getInt("PREF_KEY_CLEAN_COUNT", 0);
    }

    public static boolean hasCleanRecord() {
        return getCleanCount() > 0;
    }

    public static boolean isRecentlyCleaned() {
        return System.currentTimeMillis() - getLastCleanTime() < RECENT_CLEAN_WINDOW;
    }
}
