/*
 * Delivers a successful ability-mode switch result to one listener. The connection posts one
 * instance per registered listener onto that listener's handler, and run passes the engine info to
 * onScanCompleted.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

final class AbilityListenerCompletedNotifier implements Runnable {
    final EngineCallbackDispatcher dispatcher;
    final ScanEvents.AbilityListener listener;
    final HSSecurityEngineInfo info;

    AbilityListenerCompletedNotifier(final EngineCallbackDispatcher dispatcher, final ScanEvents.AbilityListener listener, final HSSecurityEngineInfo info) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public final void run() {
        // A null listener is skipped, so a posted task with no listener ends without a callback.
        if (this.listener != null)
            this.listener.onScanCompleted(info);
    }
}
