package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * Untitled dialog holding the accessibility request shown after a junk clean; the caller sets its
 * content view and buttons.
 */
public final class AuthDialog extends Dialog {

    public AuthDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
