/*
 * Posted to one listener's handler to forward a single progress value; there is no null check on
 * listener, but listeners come from a ConcurrentHashMap key set, which never holds null.
 */
package com.dalvevan.cleaner.fast.power;

/*package*/ final class EngineUpdateProgressRunnable implements Runnable {
    final SecurityScanSession session;
    final ScanEvents.ScanProgressListener listener;
    final int progress;

    EngineUpdateProgressRunnable(SecurityScanSession session, ScanEvents.ScanProgressListener listener, int progress) {
        this.session = session;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.listener.onProgress(this.progress);
    }
}
