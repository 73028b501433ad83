package com.bridazo.test.module.filescan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps isSweeping while a progress sweep runs.
 */
public final class FileScanView$2 extends AnimatorListenerAdapter {
    final FileScanView view;

    public FileScanView$2(FileScanView view) {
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
