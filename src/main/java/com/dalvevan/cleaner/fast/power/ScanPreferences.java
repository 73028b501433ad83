/*
 * Keeps scheduled-scan state in one preference store named "optimizer_scheduled_scan": the scan
 * mode, day numbers, an offline-check counter and a first-launch flag. Every accessor reopens the
 * store through PreferenceStore.open rather than holding a reference to it.
 */
package com.dalvevan.cleaner.fast.power;

public final class ScanPreferences {

    public static final class PrefStore {
        static void putLong(final String key, final long value) {
            PreferenceStore.open(AppContext.getInstance(), "optimizer_scheduled_scan").putLong(key, value);
        }

        static long getLong(final String key) {
            return PreferenceStore.open(AppContext.getInstance(), "optimizer_scheduled_scan").getLong(key);
        }

        public static void putInt(final String key, final int value) {
            PreferenceStore.open(AppContext.getInstance(), "optimizer_scheduled_scan").putInt(key, value);
        }

        /**
         * A missing PREF_KEY_SCAN_MODE reads as 0, which the scheduled-scan classes treat as off.
         */
        public static int getInt(final String key) {
            return PreferenceStore.open(AppContext.getInstance(), "optimizer_scheduled_scan").getInt(key, 0);
        }
    }

    // Counts the offline checks made on the given day; true once more than five were made.
    public static boolean checkOfflineScanLimit(final long day) {
        // A new day resets the counter before counting, so no count carries over. Example: the
        // first call on day 19000 stores 1 and returns false; the sixth call that day stores 6 and
        // returns true, as does each later call that day.
        if (PrefStore.getLong("PREF_KEY_LAST_OFFLINE_SCAN_CHECK_DAY") != day) {
            PrefStore.putInt("PREF_KEY_OFFLINE_SCHEDULED_SCAN_CHECK_COUNT", 0);
            PrefStore.putLong("PREF_KEY_LAST_OFFLINE_SCAN_CHECK_DAY", day);
        }
        final int checkCount = PrefStore.getInt("PREF_KEY_OFFLINE_SCHEDULED_SCAN_CHECK_COUNT") + 1;
        PrefStore.putInt("PREF_KEY_OFFLINE_SCHEDULED_SCAN_CHECK_COUNT", checkCount);
        return checkCount > 5;
    }

    public static void saveLaunchScanDate() {
        // Stores today's UTC day number; ScanAlarmReceiver measures its every-2-day and
        // every-3-day cycles from this value.
        PrefStore.putLong("PREF_KEY_LAUNCH_SCAN_DATE", (System.currentTimeMillis() / 86400000));
    }

    public static boolean isFirstTimeLaunch() {
        // Reads true until clearFirstTimeLaunch writes false, which lets callers log
        // "ScheduledScan_Active" a single time.
        return PreferenceStore.open(AppContext.getInstance(), "optimizer_scheduled_scan").getBoolean("PREF_KEY_IS_FIRST_TIME_LAUNCH", true);
    }

    public static void clearFirstTimeLaunch() {
        PreferenceStore.open(AppContext.getInstance(), "optimizer_scheduled_scan").putBoolean("PREF_KEY_IS_FIRST_TIME_LAUNCH", false);
    }
}
