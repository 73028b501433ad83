/*
 * Animates the second row's displayed size over 500 ms from the last value shown to a new target.
 * On a final value it also hides the row's progress bar and shows its checkbox once the animation
 * ends. ScanCallbackImpl posts it on secondItemHandler, and it keeps its state in the activity's
 * secondItemAnimator and secondItemSize.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class SecondItemRunnable implements Runnable {
    final CleanFlowActivity activity;
    final long size;
    final boolean showCheckBox;

    SecondItemRunnable(CleanFlowActivity activity, long size, boolean showCheckBox) {
        this.activity = activity;
        this.size = size;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public void run() {
        // Once finish has run, no new animator may start, because finish cancels the row animators
        // only once.
        if (activity.isFinishing()) {
            return;
        }
        // The old animator is cancelled so only one animator updates secondItemSize; queued posts
        // for this row run one after another.
        if (activity.secondItemAnimator != null) {
            activity.secondItemAnimator.cancel();
            activity.secondItemAnimator.removeAllUpdateListeners();
        }
        // Starting at secondItemSize continues from what is on screen: 4,000 shown and a target of
        // 9,000 animates 4,000 to 9,000. Values are floats, exact only up to 16,777,216.
        activity.secondItemAnimator = ValueAnimator.ofFloat(activity.secondItemSize, size);
        activity.secondItemAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the truncated animated value as the next animation's starting point.
                activity.secondItemSize = (long) (float) (Float) animation.getAnimatedValue();
                FormattedSize size = new FormattedSize(activity.secondItemSize);
                activity.itemSecond.setJunkSize(size.text);
            }
        });
        activity.secondItemAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.secondItemAnimator.setDuration(500);
        // Only the final update swaps the progress bar for the checkbox; earlier ones update only
        // the text.
        if (showCheckBox) {
            activity.secondItemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.itemSecond.setVisibilityOfProgressBar(false);
                    activity.itemSecond.setVisibilityOfCheckBox(true);
                }
            });
        }
        activity.secondItemAnimator.start();
    }
}
