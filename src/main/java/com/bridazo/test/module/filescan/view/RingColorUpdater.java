package com.bridazo.test.module.filescan.view;

import android.animation.ValueAnimator;

/**
 * Turns the ring to the risk colour.
 */
public final class RingColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FileScanView view;

    public RingColorUpdater(FileScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.colorChanged = true;
        view.ringColor = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
