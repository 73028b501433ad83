package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

/**
 * Slides the overlay's content in from below as it fades in.
 */
public final class CleanWindowSlideInListener implements ValueAnimator.AnimatorUpdateListener {
    final SystemJunkCleanWindow window;

    public CleanWindowSlideInListener(SystemJunkCleanWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        window.contentView.setTranslationY((1f - fraction) * window.contentView.getHeight());
        window.rootView.setAlpha(fraction);
    }
}
