/*
 * Update listener that writes the animator's current value into the header's size number and unit
 * on each frame, so an animation between two sizes shows every step.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

public final class JunkCleanSizeCountDownListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanDetailActivity activity;

    public JunkCleanSizeCountDownListener(JunkCleanDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float size = (Float) animator.getAnimatedValue();
        // The value must be a Float. The cast to long drops the fraction, so 1536.9 becomes 1536.
        FormattedSize formattedSize = new FormattedSize((long)size);
        this.activity.sizeView.setText(formattedSize.number);
        this.activity.unitView.setText(formattedSize.unit);
    }
}
