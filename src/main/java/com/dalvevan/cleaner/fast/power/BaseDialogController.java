/*
 * Base for dialog wrappers that rebuild a fresh Dialog from createDialog on each show. It holds at
 * most one live Dialog, swapping out the old one, and isShowing reports whether that reference is
 * set rather than asking the Dialog itself.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;

public abstract class BaseDialogController {
    Activity activity;
    private Dialog dialog;
    private boolean cancelable;

    public BaseDialogController(Activity activity) {
        this.activity = activity;
    }

    public abstract Dialog createDialog();

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A new Dialog is created on every call, so listeners assigned before show are picked up; the
     * result is false when the Activity is finishing.
     */
    public final boolean show() {
        Dialog newDialog = createDialog();
        newDialog.setCancelable(cancelable);
        return showDialog(newDialog);
    }

    /**
     * Applies to the current Dialog and to any later one built by show.
     */
    public final void disableCancel() {
        cancelable = false;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public final boolean isShowing() {
        return dialog != null;
    }

    private boolean showDialog(Dialog dialog) {
        if (activity.isFinishing()) {
            return false;
        }
        // Closing the previous Dialog first keeps this controller owning a single Dialog.
        dismiss();
        this.dialog = dialog;
        this.dialog.show();
        return true;
    }
}
