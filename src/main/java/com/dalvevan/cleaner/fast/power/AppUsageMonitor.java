/*
 * Tracks one app-usage scan run: registered callbacks mapped to the Handler that notifies them,
 * the per-app tasks the scan has started, and a running flag. Callers set running to true before
 * starting a scan. Whichever of success or failure first flips running back to false delivers its
 * result. notifyFailed posts onFailed to each callback with a Handler, and cleanUp then cancels
 * the tasks and clears the callbacks.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppUsageMonitor {
    private static final String TAG = "libDevice";

    final Map<UsageCallback, Handler> handlers = new ConcurrentHashMap<>();
    final List<BackgroundTask> tasks = new CopyOnWriteArrayList<>();
    final AtomicBoolean running = new AtomicBoolean(false);


    public final void cancelAll() {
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

    /**
     * Handlers are cleared only after cancelAll, so a cancellation notice can still be posted to
     * them before they are dropped.
     */
    final void cleanUp() {
        cancelAll();
        this.handlers.clear();
    }

    final void notifyFailed(final int i, final String str) {
        // Nesting is bounded: cleanUp calls cancelAll, which calls notifyFailed again, but running
        // is already false by then, so that inner call returns immediately.
        if (this.running.compareAndSet(true, false)) {
            for (final UsageCallback it : this.handlers.keySet()) {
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

    public interface UsageCallback {
        void onFailed(int i, String str);

        void onSucceeded(List<HSAppUsageInfo> list, long j);
    }
}
