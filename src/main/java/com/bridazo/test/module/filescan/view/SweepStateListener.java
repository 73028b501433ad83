package com.bridazo.test.module.filescan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps isSweeping while a progress sweep runs.
 */
public final class SweepStateListener extends AnimatorListenerAdapter {
    final FileScanView view;

    public SweepStateListener(FileScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.isSweeping = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.onSweepEnd();
    }
}
