/*
 * Runnable posted by CanceledCallback that calls its owner's listener while holding the owner's
 * lock, and only if that listener is still non-null when it runs.
 */
package com.dalvevan.cleaner.fast.power;

final class CanceledNotifier implements Runnable {
    private final CanceledCallback owner;

    CanceledNotifier(CanceledCallback canceledCallback) {
        this.owner = canceledCallback;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onCanceled();
            }
        }
    }
}
