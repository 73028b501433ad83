package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * From Android 5.0 (the app's minimum) the system loads every dex file of the app itself, so there
 * is nothing to install.
 */
public final class MultiDexHelper {
    private MultiDexHelper() {
    }

    public static void install(Context context) {
    }
}
