package com.dalvevan.cleaner.fast.power;

import android.util.Log;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes crash reports (to the log) on its own worker thread.
 */
public final class CrashController {
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Reports a caught, non-fatal throwable. */
    public static final class NonFatalTask implements Runnable {
        private final Date date;
        private final Thread thread;
        private final Throwable throwable;

        public NonFatalTask(CrashController controller, Date date, Thread thread, Throwable throwable) {
            this.date = date;
            this.thread = thread;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            Log.e("CrashController", "non-fatal on " + thread.getName() + " at " + date, throwable);
        }
    }
}
