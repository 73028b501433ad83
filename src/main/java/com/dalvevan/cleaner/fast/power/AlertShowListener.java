/*
 * Runs when the card's drop-in translation starts and ends: it reveals the card, wires the later
 * and read buttons, and builds the expanding slide animation. The slide is started here only if an
 * ad has already been bound; otherwise AdLoadCallback starts it later.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class AlertShowListener extends AnimatorListenerAdapter {
    final NotificationOrganizerAlertView alertView;

    AlertShowListener(NotificationOrganizerAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        alertView.cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Buttons get their handlers only after the drop-in ends, so taps during the entrance do
        // nothing.
        alertView.laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Analytics.logEventWithParams("NotiOrganizer_Alert_Clicked", "ClickContent", "later");
                alertView.dismiss();
            }
        });
        alertView.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Analytics.logEventWithParams("NotiOrganizer_Alert_Clicked", "ClickContent", "read");
                // The read action opens the blocked-notification list from the application
                // context, then dismisses the alert.
                Intent intent = new Intent(AppContext.getContext(), BlockedNotificationListActivity.class);
                intent.addFlags(268435456);
                AppContext.getContext().startActivity(intent);
                alertView.dismiss();
            }
        });
        // 展开动画
        final int startHeight = this.alertView.cardView.getHeight();
        // The card grows by half its width plus the icon size and margin; with a width of 1000, a
        // start height of 300 and the two constants at 192 and 126 pixels, the target height is
        // 1118.
        final int targetHeight = (this.alertView.cardView.getWidth() / 2 + NotificationOrganizerAlertView.iconSizePx + NotificationOrganizerAlertView.iconMarginPx) + startHeight;
        alertView.slideAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
        alertView.slideAnimator.setInterpolator(new DecelerateInterpolator());
        alertView.slideAnimator.setDuration(667);
        alertView.slideAnimator.addListener(new ClickableToggleListener(alertView));
        alertView.slideAnimator.addUpdateListener(new HeightUpdateListener(alertView));
        if (alertView.contentReady) {
            alertView.slideAnimator.start();
        }
    }
}
