package com.bridazo.test.module.donepage.view;

import android.animation.ValueAnimator;

/**
 * Sets the circle's radius from the animated value and redraws it.
 */
public final class FlashCircleRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final FlashCircleView view;

    public FlashCircleRadiusUpdater(FlashCircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.radius = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
