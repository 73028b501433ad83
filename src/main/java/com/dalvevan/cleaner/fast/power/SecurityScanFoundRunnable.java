/*
 * Delivers one found item, or an error entry built by the scan callbacks, with its code to one
 * scan listener. notifyFound posts an instance per registered listener while the scan is running,
 * and run calls onFound.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class SecurityScanFoundRunnable implements Runnable {
    final ScanCallbackDispatcher dispatcher;
    final ScanEvents.ScanListener listener;
    final int code;
    final HSSecurityInfo info;

    SecurityScanFoundRunnable(final ScanCallbackDispatcher dispatcher, final ScanEvents.ScanListener listener, final int code, final HSSecurityInfo info) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.code = code;
        this.info = info;
    }

    @Override
    public final void run() {
        this.listener.onFound(code, info);
    }
}
