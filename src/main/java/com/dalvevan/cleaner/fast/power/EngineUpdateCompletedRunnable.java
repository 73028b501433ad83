/*
 * Posted to one listener's handler to report that the engine update finished; the long passed to
 * the constructor is kept but never given to the listener.
 */
package com.dalvevan.cleaner.fast.power;

/*package*/ final class EngineUpdateCompletedRunnable implements Runnable {
    final SecurityScanSession session;
    final ScanEvents.ScanProgressListener listener;
    final long value;

    EngineUpdateCompletedRunnable(SecurityScanSession session, ScanEvents.ScanProgressListener listener, long value) {
        this.session = session;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onCompleted();
        }

    }
}
