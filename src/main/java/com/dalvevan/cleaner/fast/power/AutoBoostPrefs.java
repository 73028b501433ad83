/*
 * Static wrappers around one PreferenceStore file, "rocket_clean_auto_boost", looked up from the
 * app context on every call. The alert stores the boost mode through it, and the user-present task
 * stores and reads the last launch time.
 */
package com.dalvevan.cleaner.fast.power;

public final class AutoBoostPrefs {
    public static final class Prefs {

        public static void putLong(final String key, final long value) {
            PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").putLong(key, value);
        }

        public static long getLong(final String key) {
            return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").getLong(key);
        }

        public static void putInt(final String key, final int value) {
            PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").putInt(key, value);
        }
    }
}
