package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Applies each animated height to the panel. setLayoutParams makes the new height take effect on
 * the next layout pass.
 */
final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChargingReportActivity activity;

    HeightUpdateListener(ChargingReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final ViewGroup.LayoutParams contentParams = activity.contentView.getLayoutParams();
        contentParams.height = (Integer) animation.getAnimatedValue();
        activity.contentView.setLayoutParams(contentParams);
    }
}
