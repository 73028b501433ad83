/*
 * Update listener that applies each animated Integer value to the progress bar as its color. It
 * behaves exactly like ProgressColorUpdater and needs an animator that produces Integers.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class ProgressResetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CleanFlowActivity activity;

    ProgressResetUpdater(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressBar.setProgressColor((Integer) animation.getAnimatedValue());
    }
}
