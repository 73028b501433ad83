/*
 * Animates the fourth row's displayed size toward a new target over 500 ms, starting from the last
 * value shown. For the final value it then hides the row's progress bar and shows its checkbox.
 * ScanCallbackImpl posts it on fourthItemHandler, and fourthItemAnimator and fourthItemSize in the
 * activity carry state from one run to the next.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class FourthItemRunnable implements Runnable {
    final CleanFlowActivity activity;
    final long size;
    final boolean showCheckBox;

    FourthItemRunnable(CleanFlowActivity activity, long size, boolean showCheckBox) {
        this.activity = activity;
        this.size = size;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public void run() {
        // Skips work once finish has run, since finish has already cancelled the row animators and
        // would not see a new one.
        if (activity.isFinishing()) {
            return;
        }
        // Cancels the running animation so only one animator at a time writes fourthItemSize.
        if (activity.fourthItemAnimator != null) {
            activity.fourthItemAnimator.cancel();
            activity.fourthItemAnimator.removeAllUpdateListeners();
        }
        // Animating from fourthItemSize makes updates continue: 800 shown and a target of 2,400
        // animates 800 to 2,400. Values are carried as float, exact only up to 16,777,216.
        activity.fourthItemAnimator = ValueAnimator.ofFloat(activity.fourthItemSize, size);
        activity.fourthItemAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The Float is unboxed and truncated toward zero into fourthItemSize.
                activity.fourthItemSize = (long) (float) (Float) animation.getAnimatedValue();
                FormattedSize size = new FormattedSize(activity.fourthItemSize);
                activity.itemFourth.setJunkSize(size.text);
            }
        });
        activity.fourthItemAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.fourthItemAnimator.setDuration(500);
        // Attached only when the value is final, so intermediate updates leave the progress bar
        // and checkbox as they are.
        if (showCheckBox) {
            activity.fourthItemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.itemFourth.setVisibilityOfProgressBar(false);
                    activity.itemFourth.setVisibilityOfCheckBox(true);
                }
            });
        }
        activity.fourthItemAnimator.start();
    }
}
