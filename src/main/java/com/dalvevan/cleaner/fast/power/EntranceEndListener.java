/*
 * After the dialog's entrance animation ends, starts the five star entrance animations. Each star
 * begins 120 ms after the previous one, so the last star starts at 480 ms and, at 320 ms each,
 * finishes about 800 ms after this callback.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EntranceEndListener extends AnimatorListenerAdapter {
    final EntranceAnimationRunnable parent;

    EntranceEndListener(EntranceAnimationRunnable runnable) {
        super();
        parent = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        RateAlertDialog dialog = parent.dialog;
        // The first star has zero delay; RateAlertDialog.animateStarIn starts the focus-circle
        // pulsing when this star's animation begins.
        dialog.animateStarIn(dialog.oneStarView, 0);
        dialog.animateStarIn(dialog.twoStarView, 120);
        dialog.animateStarIn(dialog.threeStarView, 240);
        dialog.animateStarIn(dialog.fourStarView, 360);
        dialog.animateStarIn(dialog.fiveStarView, 480);
    }
}
