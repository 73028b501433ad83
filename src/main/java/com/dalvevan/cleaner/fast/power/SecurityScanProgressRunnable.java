/*
 * Delivers one progress value to one scan listener. notifyProgress posts an instance per
 * registered listener while the scan is running, and run calls onProgress with the value.
 */
package com.dalvevan.cleaner.fast.power;

final class SecurityScanProgressRunnable implements Runnable {
    final ScanCallbackDispatcher dispatcher;
    final ScanEvents.ScanListener listener;
    final int progress;

    SecurityScanProgressRunnable(final ScanCallbackDispatcher dispatcher, final ScanEvents.ScanListener listener, final int progress) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.listener.onProgress(progress);
    }
}
