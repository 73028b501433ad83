package com.dalvevan.cleaner.fast.power;

/**
 * Runnable posted to a listener's handler to deliver onCompleted with the given time. A listener
 * exception is logged, not rethrown.
 */
final class EngineUpdateCompletedNotifier implements Runnable {
    final EngineUpdateManager manager;
    final EngineUpdateListener listener;
    final long time;

    EngineUpdateCompletedNotifier(EngineUpdateManager engineUpdateManager, EngineUpdateListener engineUpdateListener, long j) {
        this.manager = engineUpdateManager;
        this.listener = engineUpdateListener;
        this.time = j;
    }

    public final void run() {
        if (listener != null) {
            try {
                listener.onCompleted(time);
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
