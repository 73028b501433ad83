package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts clearing the entries once the overlay is in place.
 */
public final class CleanWindowStartCleanListener extends AnimatorListenerAdapter {
    final SystemJunkCleanWindow window;

    public CleanWindowStartCleanListener(SystemJunkCleanWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        window.startClean();
    }
}
