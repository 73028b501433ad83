/*
 * Update listener that paints the app bar, the toolbar and the status bar with the animator's
 * current color on each frame, so one color animation keeps all three in step.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

public final class JunkCleanHeaderColorListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanDetailActivity activity;

    public JunkCleanHeaderColorListener(JunkCleanDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, as ValueAnimator.ofArgb does, or this cast
        // throws ClassCastException.
        int color = (Integer) animator.getAnimatedValue();
        this.activity.appBarLayout.setBackgroundColor(color);
        this.activity.toolbar.setBackgroundColor(color);
        StatusBarHelper.setStatusBarColor(this.activity, color);
    }
}
