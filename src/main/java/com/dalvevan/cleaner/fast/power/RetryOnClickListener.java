/*
 * Error-dialog button that restarts the engine open flow from the update check, so a retry repeats
 * both the check and the mode switch.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;

/**
 * 重试升级引擎
 */
public final class RetryOnClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;
    final AvtEngineUpdater updater;

    public RetryOnClickListener(AvtEngineUpdater updater, MessageDialog dialog) {
        this.updater = updater;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The error dialog is closed first so it does not stay open behind the new waiting dialog.
        dialog.dismiss();
        AvtEngineUpdater.switchToAvtAbilityMode(updater);
    }
}
