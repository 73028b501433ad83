package com.dalvevan.cleaner.fast.power;

import android.os.Looper;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMainThread() {
        return isOnMainThread();
    }
}
