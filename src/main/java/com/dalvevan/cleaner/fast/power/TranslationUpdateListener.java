/*
 * Moves the alert card vertically by each animated float value, driving the drop-in built in
 * NotificationOrganizerAlertView.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NotificationOrganizerAlertView alertView;

    TranslationUpdateListener(NotificationOrganizerAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value is a pixel offset from the laid-out position and reaches 0 at the end.
        float translationY = (Float) animation.getAnimatedValue();
        this.alertView.cardView.setTranslationY(translationY);
    }
}
