package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The ad code's two threads: the main thread and one worker.
 */
final class AdThreads {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Handler workHandler;

    private AdThreads() {
        HandlerThread thread = new HandlerThread("AdWork");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    static final class Holder {
        private static AdThreads instance;

        static synchronized AdThreads get() {
            if (instance == null) {
                instance = new AdThreads();
            }
            return instance;
        }
    }
}
