/*
 * Animates the third row's displayed size from its last shown value to a new target over 500 ms.
 * For the final value it also swaps the row's progress bar for its checkbox when the animation
 * ends. ScanCallbackImpl posts it on thirdItemHandler, and thirdItemAnimator and thirdItemSize in
 * the activity keep its state between runs.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class ThirdItemRunnable implements Runnable {
    final CleanFlowActivity activity;
    final long size;
    final boolean showCheckBox;

    ThirdItemRunnable(CleanFlowActivity activity, long size, boolean showCheckBox) {
        this.activity = activity;
        this.size = size;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public void run() {
        // Returning here stops a queued post from starting an animator after finish has cancelled
        // the others.
        if (activity.isFinishing()) {
            return;
        }
        // Cancels the running animation so one animator at a time writes thirdItemSize.
        if (activity.thirdItemAnimator != null) {
            activity.thirdItemAnimator.cancel();
            activity.thirdItemAnimator.removeAllUpdateListeners();
        }
        // Counts on from the value shown: 500 shown and a target of 1,500 animates 500 to 1,500,
        // not from 0. Float carries the value, exact only up to 16,777,216.
        activity.thirdItemAnimator = ValueAnimator.ofFloat(activity.thirdItemSize, size);
        activity.thirdItemAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Unboxes the Float and truncates it toward zero into thirdItemSize.
                activity.thirdItemSize = (long) (float) (Float) animation.getAnimatedValue();
                FormattedSize size = new FormattedSize(activity.thirdItemSize);
                activity.itemThird.setJunkSize(size.text);
            }
        });
        activity.thirdItemAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.thirdItemAnimator.setDuration(500);
        // The checkbox appears only after a final value; intermediate posts leave the row's
        // progress bar showing.
        if (showCheckBox) {
            activity.thirdItemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.itemThird.setVisibilityOfProgressBar(false);
                    activity.itemThird.setVisibilityOfCheckBox(true);
                }
            });
        }
        activity.thirdItemAnimator.start();
    }
}
