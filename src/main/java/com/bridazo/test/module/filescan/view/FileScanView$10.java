package com.bridazo.test.module.filescan.view;

import android.animation.ValueAnimator;

/**
 * Moves the progress ring of the file scan view.
 */
public final class FileScanView$10 implements ValueAnimator.AnimatorUpdateListener {
    final FileScanView view;

    public FileScanView$10(FileScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.sweepAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
