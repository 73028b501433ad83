/*
 * Finishes the PermissionHintActivity it holds; set on the AnimatedBoostView so a tap closes the
 * hint.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final PermissionHintActivity activity;

    CloseClickListener(PermissionHintActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
