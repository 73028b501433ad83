/*
 * Makes the activity's ad container visible when the height animation starts, so the ad appears as
 * the content panel begins to grow.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ContainerRevealListener extends AnimatorListenerAdapter {
    final ChargingReportActivity activity;

    ContainerRevealListener(ChargingReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.adContainer.setVisibility(View.VISIBLE);
    }
}
