package com.bridazo.test.module.filescan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the risk count at normal size when its animation ends.
 */
public final class RiskCountScaleResetter extends AnimatorListenerAdapter {
    final FileScanView view;

    public RiskCountScaleResetter(FileScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.countScale = 1f;
        view.invalidate();
    }
}
