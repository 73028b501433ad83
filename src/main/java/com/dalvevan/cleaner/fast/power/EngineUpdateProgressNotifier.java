/*
 * Runnable posted to one listener's handler to deliver an engine update percentage on that
 * handler's thread; a listener exception is logged and does not reach the handler's loop.
 */
package com.dalvevan.cleaner.fast.power;

final class EngineUpdateProgressNotifier implements Runnable {
    final EngineUpdateManager manager;
    final EngineUpdateListener listener;
    final int percent;

    EngineUpdateProgressNotifier(EngineUpdateManager engineUpdateManager, EngineUpdateListener engineUpdateListener, int i) {
        this.manager = engineUpdateManager;
        this.listener = engineUpdateListener;
        this.percent = i;
    }

    public final void run() {
        if (listener != null) {
            try {
                listener.onProgress(percent);
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
