package com.bridazo.test.module.donepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the circle's listener that the flash has ended.
 */
public final class FlashCircleEndNotifier extends AnimatorListenerAdapter {
    private final FlashCircleView view;

    public FlashCircleEndNotifier(FlashCircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.animationListener != null) {
            view.animationListener.onAnimationEnd();
        }
    }
}
