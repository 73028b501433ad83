/*
 * Holds the shared state for one mobile-usage collection run: callbacks mapped to the Handler each
 * is notified on, the background tasks started for the run, and a running flag. Whichever outcome
 * first flips running from true to false is the only one delivered. notifyFailed posts onFailed to
 * each callback that has a Handler, then tears the run down through cleanUp, which cancels and
 * forgets the tasks and drops the callbacks.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppMobileUsageMonitor {
    private static final String TAG = "libDevice";

    final Map<AppUsageMonitor.UsageCallback, Handler> handlers = new ConcurrentHashMap<>();
    final List<BackgroundTask> tasks = new CopyOnWriteArrayList<>();
    final AtomicBoolean running = new AtomicBoolean(false);


    public final void cancelAll() {
        // Reports cancellation before stopping the tasks; when the run is not active, notifyFailed
        // does nothing and only the tasks are cancelled.
        notifyFailed(1, "Cancelled");
        for (BackgroundTask infoTask : this.tasks) {
            if (infoTask != null) {
                try {
                    infoTask.cancel(true);
                } catch (Exception e) {
                    Logger.log(TAG, "err:" + e.getMessage());
                }
            }
        }
        this.tasks.clear();
    }

    final void cleanUp() {
        cancelAll();
        this.handlers.clear();
    }

    final void notifyFailed(final int i, final String str) {
        // Only the caller that flips running from true to false gets past here, so the nested
        // notifyFailed reached through cleanUp and cancelAll returns at once and nothing is posted
        // twice.
        if (this.running.compareAndSet(true, false)) {
            for (final AppUsageMonitor.UsageCallback it : this.handlers.keySet()) {
                final Handler handler = this.handlers.get(it);
                if (handler != null) {
                    handler.post(new Runnable() {

                        public final void run() {
                            if (it != null) {
                                it.onFailed(i, str);
                            }
                        }
                    });
                }
            }
            cleanUp();
        }
    }
}
