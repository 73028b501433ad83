package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts clearing the entries once the overlay is in place.
 */
public final class SystemJunkCleanWindow$6 extends AnimatorListenerAdapter {
    final SystemJunkCleanWindow window;

    public SystemJunkCleanWindow$6(SystemJunkCleanWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        window.startClean();
    }
}
