package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Writes the animated height into the card's layout params each frame. setLayoutParams forces a
 * relayout, so the card grows.
 */
final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NotificationOrganizerAlertView alertView;

    HeightUpdateListener(NotificationOrganizerAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams cardParams = alertView.cardView.getLayoutParams();
        cardParams.height = (Integer) animation.getAnimatedValue();
        alertView.cardView.setLayoutParams(cardParams);
    }
}
