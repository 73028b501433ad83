/*
 * Animates the fifth row's displayed size from the last value shown to a new target over 500 ms.
 * For a final value it also hides the row's progress bar and shows its checkbox when the animation
 * ends. It is posted on the row's handler by ScanCallbackImpl, and the activity's
 * fifthItemAnimator and fifthItemSize hold the state shared between runs.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class FifthItemRunnable implements Runnable {
    final CleanFlowActivity activity;
    final long size;
    final boolean showCheckBox;

    FifthItemRunnable(CleanFlowActivity activity, long size, boolean showCheckBox) {
        this.activity = activity;
        this.size = size;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public void run() {
        // The runnable may still be queued when finish runs; returning here avoids starting an
        // animator after finish has cancelled the others.
        if (activity.isFinishing()) {
            return;
        }
        // The previous animation is cancelled so two animators never write fifthItemSize at the
        // same time.
        if (activity.fifthItemAnimator != null) {
            activity.fifthItemAnimator.cancel();
            activity.fifthItemAnimator.removeAllUpdateListeners();
        }
        // Starting from the shown value continues the count: if 2,000 is shown and the target is
        // 5,000, it animates 2,000 to 5,000, not 0 to 5,000. Values pass through float, so sizes
        // above 16,777,216 keep only float precision.
        activity.fifthItemAnimator = ValueAnimator.ofFloat(activity.fifthItemSize, size);
        activity.fifthItemAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Unboxes the Float and truncates it toward zero into a long.
                activity.fifthItemSize = (long) (float) (Float) animation.getAnimatedValue();
                FormattedSize size = new FormattedSize(activity.fifthItemSize);
                activity.itemFifth.setJunkSize(size.text);
            }
        });
        activity.fifthItemAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.fifthItemAnimator.setDuration(500);
        // Only a final update adds the end listener, so intermediate updates leave the progress
        // bar and checkbox as they are.
        if (showCheckBox) {
            activity.fifthItemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.itemFifth.setVisibilityOfProgressBar(false);
                    activity.itemFifth.setVisibilityOfCheckBox(true);
                }
            });
        }
        activity.fifthItemAnimator.start();
    }
}
