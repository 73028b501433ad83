/*
 * Runnable posted to one listener's handler to deliver a switch progress value on that handler's
 * thread; a listener exception is logged instead of reaching the handler's loop.
 */
package com.dalvevan.cleaner.fast.power;

final class AbilitySwitchProgressNotifier implements Runnable {
    final AbilitySwitchManager manager;
    final AbilitySwitchListener listener;
    final int progress;

    AbilitySwitchProgressNotifier(AbilitySwitchManager abilitySwitchManager, AbilitySwitchListener abilitySwitchListener, int i) {
        this.manager = abilitySwitchManager;
        this.listener = abilitySwitchListener;
        this.progress = i;
    }

    public final void run() {
        if (listener != null) {
            try {
                listener.onProgress(progress);
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
