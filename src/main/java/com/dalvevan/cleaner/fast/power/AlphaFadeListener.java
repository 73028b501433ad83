/*
 * Drives the blinking of the overlay's icon by mapping each frame of a 0–1280 value animator to
 * the icon's alpha. The icon fades in over the first 160 units and fades out over the last 120.
 * Between those ranges it keeps the alpha last set.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class AlphaFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final OverlayRatingView overlayRatingView;

    AlphaFadeListener(OverlayRatingView view) {
        overlayRatingView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value runs over 0–1280 under the animator's own interpolator, so it is an animation
        // value rather than elapsed milliseconds.
        float animatedValue = (Float) valueAnimator.getAnimatedValue();
        // Fade-in: a value of 80 gives alpha 0.5, and 160 gives 1. From 160 to 1160 neither branch
        // runs.
        if (animatedValue <= 160) {
            overlayRatingView.iconView.setAlpha(animatedValue / 160);
        }

        if (animatedValue > 1160) {
            // Fade-out over the last 120 units: a value of 1220 gives 1 - 60/120 = 0.5, and 1280
            // gives 0.
            overlayRatingView.iconView.setAlpha(1f - ((animatedValue - 1160) / 120));
        }
    }
}
