package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One app-usage scan of AppUsageManager: its loader, its listeners and their handlers.
 */
final class AppUsageController {
    final AtomicBoolean running = new AtomicBoolean(false);
    final Map<AppUsageManager.AppUsageListener, Handler> listeners = new ConcurrentHashMap<>();
    AppUsageLoader usageLoader;

    /**
     * Stops the scan; its listeners hear onScanStopped.
     */
    void cancel() {
        if (running.compareAndSet(true, false)) {
            if (usageLoader != null) {
                usageLoader.cancel(true);
            }
            for (final AppUsageManager.AppUsageListener listener : listeners.keySet()) {
                listeners.get(listener).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanStopped();
                    }
                });
            }
        }
        listeners.clear();
    }
}
