package com.dalvevan.cleaner.fast.power;

/*package*/ final class EngineUpdateStartedRunnable implements Runnable {
    /**
     * Neither field is read, because run does nothing.
     */
    final SecurityScanSession session;
    final ScanEvents.ScanProgressListener listener;

    EngineUpdateStartedRunnable(SecurityScanSession session, ScanEvents.ScanProgressListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The start event is not passed on to listeners.
    }
}
