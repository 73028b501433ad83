/*
 * Update listener that applies each animated value, read as an Integer color, to the activity's
 * progress bar. The animator it is attached to must produce Integer values, or the cast throws.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class ProgressColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CleanFlowActivity activity;

    ProgressColorUpdater(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressBar.setProgressColor((Integer) animation.getAnimatedValue());
    }
}
