package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated height to the charging report's content panel or to the notification
 * organizer alert's card. setLayoutParams makes the new height take effect on the next layout pass.
 */
final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChargingReportActivity activity;
    final NotificationOrganizerAlertView alertView;

    HeightUpdateListener(ChargingReportActivity activity) {
        this.activity = activity;
        this.alertView = null;
    }

    HeightUpdateListener(NotificationOrganizerAlertView alertView) {
        this.activity = null;
        this.alertView = alertView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View view = activity != null ? activity.contentView : alertView.cardView;
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
