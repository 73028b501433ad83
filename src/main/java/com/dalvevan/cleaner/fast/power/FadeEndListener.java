/*
 * When the fade animation ends, sets the detail page's root background to white, the same color
 * the non-animated path in onResume uses.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

final class FadeEndListener extends AnimatorListenerAdapter {
    final FadeInRunnable outer;

    FadeEndListener(FadeInRunnable fadeInRunnable) {
        outer = fadeInRunnable;
    }

    public final void onAnimationEnd(Animator animation) {
        outer.activity.rootLayout.setBackgroundColor(Color.WHITE);
    }
}
