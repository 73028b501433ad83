/*
 * Delivers the final result list to one scan listener. The dispatcher's notifyFinished posts one
 * instance per listener on its handler, and run calls onFinished only when the listener is
 * non-null.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

final class SecurityScanFinishedRunnable implements Runnable {
    final ScanCallbackDispatcher dispatcher;
    final ScanEvents.ScanListener listener;
    final List list;

    SecurityScanFinishedRunnable(final ScanCallbackDispatcher dispatcher, final ScanEvents.ScanListener listener, final List list) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public final void run() {
        if (this.listener != null)
            this.listener.onFinished(this.list);
    }
}
