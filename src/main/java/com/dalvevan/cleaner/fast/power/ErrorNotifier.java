package com.dalvevan.cleaner.fast.power;

/**
 * Delivers onFoundError(count, path) on the manager handler. The listener is read at run time, and
 * its exceptions are only logged.
 */
final class ErrorNotifier implements Runnable {
    final VirusScanManager manager;
    final int count;
    final String path;

    ErrorNotifier(VirusScanManager virusScanManager, int i, String str) {
        manager = virusScanManager;
        count = i;
        path = str;
    }

    @Override
    public final void run() {
        if (manager.listener != null) {
            try {
                manager.listener.onFoundError(count, path);
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
