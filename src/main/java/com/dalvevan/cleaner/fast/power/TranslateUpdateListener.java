/*
 * Drives the entrance animation frame by frame, sliding the list and content up into place and
 * painting the app bar, toolbar and status bar with the animated color.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CpuOptimizeActivity activity;
    final int translationDistance;

    TranslateUpdateListener(CpuOptimizeActivity activity, int translationDistance) {
        this.activity = activity;
        this.translationDistance = translationDistance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        // The offset shrinks linearly to zero: with a distance of 1600, a fraction of 0.25 leaves
        // 1200 pixels.
        activity.recyclerView.setTranslationY(translationDistance * (1.0f - animatedFraction));
        activity.contentLayout.setTranslationY(translationDistance * (1.0f - animatedFraction));
        activity.appBarLayout.setBackgroundColor( (int) animation.getAnimatedValue());
        activity.toolbar.setBackgroundColor( (int) animation.getAnimatedValue());
        StatusBarHelper.setStatusBarColor(activity, (int) animation.getAnimatedValue());
    }
}
