package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityInfo;

/**
 * Delivers onFound(count, info) on the manager handler. A null listener skips it, and listener
 * exceptions are only logged.
 */
final class ResultNotifier implements Runnable {
    final VirusScanManager manager;
    final int count;
    final HSSecurityInfo info;

    ResultNotifier(VirusScanManager virusScanManager, int i, HSSecurityInfo hSSecurityInfo) {
        manager = virusScanManager;
        count = i;
        info = hSSecurityInfo;
    }

    @Override
    public final void run() {
        if (manager.listener != null) {
            try {
                manager.listener.onFound(count, info);
            } catch (Exception e) {
                Logger.log("libDevice", "exception:" + e.getMessage());
            }
        }
    }
}
