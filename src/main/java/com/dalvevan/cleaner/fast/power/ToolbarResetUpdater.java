/*
 * Applies each animated Integer color to the toolbar, the app bar layout and the status bar
 * together, keeping all three in step. It works exactly like ToolbarColorUpdater and needs an
 * animator that produces Integer values.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class ToolbarResetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CleanFlowActivity activity;

    ToolbarResetUpdater(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.toolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
        activity.appBarLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
        StatusBarHelper.setStatusBarColor(activity, (Integer) animation.getAnimatedValue());
    }
}
