package com.bridazo.test.module.filescan.view;

import android.animation.ValueAnimator;

/**
 * Shows a new risk count, popping it from larger to normal size.
 */
public final class RiskCountPopUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FileScanView view;
    final int riskCount;

    public RiskCountPopUpdater(FileScanView view, int riskCount) {
        this.view = view;
        this.riskCount = riskCount;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.shownRiskCount = riskCount;
        view.countScale = 1.5f - 0.5f * (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
