/*
 * Closes the MessageDialog it was built with when a button is tapped; it does not call the
 * updater's ResultListener, so a flow ending here reports no result.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;

/**
 * 取消弹出框
 */
public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final AvtEngineUpdater updater;
    final MessageDialog dialog;

    public DismissOnClickListener(AvtEngineUpdater updater, MessageDialog dialog) {
        this.updater = updater;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
