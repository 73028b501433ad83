/*
 * Animates the first row's displayed size from the last value shown to a new target over 500 ms.
 * For a final value it also hides the row's progress bar and shows its checkbox when the animation
 * ends. It is posted on firstItemHandler by ScanCallbackImpl, and it shares firstItemAnimator and
 * firstItemSize with the activity.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class FirstItemRunnable implements Runnable {
    final CleanFlowActivity activity;
    final long size;
    final boolean showCheckBox;

    FirstItemRunnable(CleanFlowActivity activity, long size, boolean showCheckBox) {
        this.activity = activity;
        this.size = size;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public void run() {
        // A runnable still queued after finish must not start a new animator, because finish has
        // already cancelled the row's animators.
        if (activity.isFinishing()) {
            return;
        }
        // Cancelling first keeps a single animator writing firstItemSize; several posts can be
        // queued for this row and run one after another.
        if (activity.firstItemAnimator != null) {
            activity.firstItemAnimator.cancel();
            activity.firstItemAnimator.removeAllUpdateListeners();
        }
        // Starts from the value already shown, so the next update continues the count: 1,200 shown
        // and a target of 3,000 animates 1,200 to 3,000. Float precision applies above 16,777,216.
        activity.firstItemAnimator = ValueAnimator.ofFloat(activity.firstItemSize, size);
        activity.firstItemAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Truncates the animated Float toward zero and stores it as the new starting
                // point.
                activity.firstItemSize = (long) (float) (Float) animation.getAnimatedValue();
                FormattedSize size = new FormattedSize(activity.firstItemSize);
                activity.itemFirst.setJunkSize(size.text);
            }
        });
        activity.firstItemAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.firstItemAnimator.setDuration(500);
        // The end listener is attached only for the final value; earlier updates change just the
        // size text.
        if (showCheckBox) {
            activity.firstItemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.itemFirst.setVisibilityOfProgressBar(false);
                    activity.itemFirst.setVisibilityOfCheckBox(true);
                }
            });
        }
        activity.firstItemAnimator.start();
    }
}
