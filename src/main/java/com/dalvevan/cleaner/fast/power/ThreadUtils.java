/*
 * Reports whether the calling thread's looper is the main looper.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Looper;

public final class ThreadUtils {

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
