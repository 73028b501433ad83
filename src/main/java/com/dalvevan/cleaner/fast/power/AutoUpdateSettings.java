package com.dalvevan.cleaner.fast.power;

/**
 * The virus database version is the time of the last successful engine update (0 if none).
 */
public final class AutoUpdateSettings {
    public static long getDatabaseVersion() {
        return PreferenceStore.of(AppContext.get(), "LIB_CLEAN_PREFS").getLong("KEY_SECURITY_UPDATED_TIME", 0L);
    }
}
