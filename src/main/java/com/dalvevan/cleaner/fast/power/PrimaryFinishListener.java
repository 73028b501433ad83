/*
 * Finish callback for the PermissionHintView used with tip type 1004; it closes the hosting
 * activity when the view reports it is done.
 */
package com.dalvevan.cleaner.fast.power;

final class PrimaryFinishListener implements PermissionHintView.HintFinishListener {
    final PermissionHintActivity activity;

    PrimaryFinishListener(PermissionHintActivity activity) {
        this.activity = activity;
    }

    public final void onFinished() {
        this.activity.finish();
    }
}
