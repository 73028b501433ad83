package com.dalvevan.cleaner.fast.power;

import android.database.ContentObserver;

public final class PrefsObserverUtils {
    private PrefsObserverUtils() {
    }

    public static void registerObserver(ContentObserver observer, String file, String key) {
        PreferenceStore.observe(observer, file, key);
    }
}
