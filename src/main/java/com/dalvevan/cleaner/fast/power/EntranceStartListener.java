/*
 * Makes the dialog's content layout visible when the entrance animation starts, so it appears
 * together with the scale-up and fade-in rather than before them.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class EntranceStartListener extends AnimatorListenerAdapter {
    final EntranceAnimationRunnable parent;

    EntranceStartListener(EntranceAnimationRunnable runnable) {
        super();
        parent = runnable;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        parent.layout.setVisibility(View.VISIBLE); // show the layout
    }
}
