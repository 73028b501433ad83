/*
 * Animates the app bar's height: on each frame of an integer ValueAnimator it writes the animated
 * value into the given layout params, then asks the activity's app bar to lay out again.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class AppBarHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ScanResultActivity activity;
	final ViewGroup.LayoutParams params;

	AppBarHeightUpdateListener(ScanResultActivity activity, ViewGroup.LayoutParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
    public final void onAnimationUpdate(ValueAnimator animator) {
		params.height = (Integer)animator.getAnimatedValue();
		activity.appBarLayout.requestLayout();
	}
}
