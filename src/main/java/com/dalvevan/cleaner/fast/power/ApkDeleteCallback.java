/*
 * Receives the progress of the one-file clean that VirusApkClickListener starts for a flagged APK
 * and writes each stage to Logger, tagging every message with the path from info. Nothing here
 * touches the card; VirusApkCard.isResolved instead reports the issue settled once the file no
 * longer exists.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class ApkDeleteCallback implements CacheScanManager.JunkCleanListener {
    final VirusApkCard card;
    final HSSecurityInfo info;

    ApkDeleteCallback(VirusApkCard virusApkCard, HSSecurityInfo infosth) {
        card = virusApkCard;
        info = infosth;
    }

    @Override
    public final void onCleanStarted() {
        Logger.log("onStarted(), Path = " + info.getPath());
    }

    @Override
    public final void onCleanProgressUpdated(int i, int i2) {
        Logger.log("onProgressUpdated(), i = " + i + " i1=" + i2 + info.getPath());
    }

    @Override
    public final void onCleanSucceeded() {
        Logger.log("onSucceeded(), Path = " + info.getPath());
    }

    @Override
    public final void onCleanFailed(int i, String message) {
        Logger.log("onFailed(), Path = " + info.getPath() + " i=" + i + " s=" + message);
    }
}
