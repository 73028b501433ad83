package com.dalvevan.cleaner.fast.power;

/**
 * Delivers onProgress(count), the scan total, on the manager handler. Listener exceptions are only
 * logged.
 */
final class CountNotifier implements Runnable {
    final VirusScanManager manager;
    final int count;

    CountNotifier(VirusScanManager virusScanManager, int i) {
        manager = virusScanManager;
        count = i;
    }

    @Override
    public final void run() {
        if (manager.listener != null) {
            try {
                manager.listener.onProgress(count);
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
