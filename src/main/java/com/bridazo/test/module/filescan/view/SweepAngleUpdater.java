package com.bridazo.test.module.filescan.view;

import android.animation.ValueAnimator;

/**
 * Moves the progress ring of the file scan view.
 */
public final class SweepAngleUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FileScanView view;

    public SweepAngleUpdater(FileScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.sweepAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
