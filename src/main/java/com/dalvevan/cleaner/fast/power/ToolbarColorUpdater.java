/*
 * Update listener that applies each animated Integer color to the toolbar, the app bar layout and
 * the status bar on the same frame, so all three always match. The animator it is attached to must
 * produce Integer values.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class ToolbarColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CleanFlowActivity activity;

    ToolbarColorUpdater(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.toolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
        activity.appBarLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
        StatusBarHelper.setStatusBarColor(activity, (Integer) animation.getAnimatedValue());
    }
}
