/*
 * Guards the expanding slide animation. At its start the ad area and footer are shown and the
 * close, later and read controls stop taking clicks; at its end all three take clicks again, so
 * the alert cannot be dismissed in the middle of the expansion.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ClickableToggleListener extends AnimatorListenerAdapter {
    final NotificationOrganizerAlertView alertView;

    ClickableToggleListener(NotificationOrganizerAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        alertView.adContainer.setVisibility(View.VISIBLE);
        alertView.footerView.setVisibility(View.VISIBLE);
        alertView.closeButton.setClickable(false);
        alertView.laterButton.setClickable(false);
        alertView.readButton.setClickable(false);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        alertView.closeButton.setClickable(true);
        alertView.laterButton.setClickable(true);
        alertView.readButton.setClickable(true);
    }
}
