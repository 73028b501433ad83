/*
 * Loops the cycle animation: on start the ring is shown, and on end the listener is told, the ring
 * is hidden and the stored animator is started again.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class CycleAnimatorListener extends AnimatorListenerAdapter {

    final DisguiseHintView hintView;
    final DisguiseHintView.AnimationListener listener;
    final ValueAnimator animator;

    public CycleAnimatorListener(DisguiseHintView hintView,
                                 DisguiseHintView.AnimationListener listener,
                                 ValueAnimator animator) {
        this.hintView = hintView;
        this.listener = listener;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        hintView.arcVisible = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is optional; a null listener skips the notice but the restart still
        // happens.
        if (listener != null) {
            listener.onCycleEnd();
        }
        hintView.arcVisible = false;
        // If the stored animator is the one that just ended, this keeps the cycle repeating.
        animator.start();
    }
}
