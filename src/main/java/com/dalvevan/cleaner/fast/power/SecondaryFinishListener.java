/*
 * Finish callback for the PermissionHintView used with tip types 1001 and 1003; it closes the
 * hosting activity when the view reports it is done.
 */
package com.dalvevan.cleaner.fast.power;

final class SecondaryFinishListener implements PermissionHintView.HintFinishListener {
    final PermissionHintActivity activity;

    SecondaryFinishListener(PermissionHintActivity activity) {
        this.activity = activity;
    }

    public final void onFinished() {
        this.activity.finish();
    }
}
