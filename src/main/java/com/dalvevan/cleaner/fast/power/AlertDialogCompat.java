package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Holds BaseDialog's builder under the name the app-lock screen uses.
 */
public final class AlertDialogCompat {

    public static class AlertDialogBuilder extends BaseDialog.AlertDialogBuilder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
