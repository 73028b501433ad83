package com.dalvevan.cleaner.fast.power;

/**
 * Runnable posted to a listener's handler to deliver onStarted. An exception is logged so it does
 * not reach the handler's thread.
 */
public final class AbilitySwitchStartedNotifier implements Runnable {
    final AbilitySwitchManager manager;
    final AbilitySwitchListener listener;

    public AbilitySwitchStartedNotifier(AbilitySwitchManager eMgr, AbilitySwitchListener listener) {
        this.manager = eMgr;
        this.listener = listener;
    }

    public final void run() {
        if (listener != null) {
            try {
                listener.onStarted();
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
