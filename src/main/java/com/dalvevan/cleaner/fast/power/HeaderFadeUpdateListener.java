/*
 * Per-frame listener for the activity's 1-to-0 float animation: it moves the item decoration
 * spacing toward endValue, redraws the list decorations and fades both overlays in.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;

final class HeaderFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ScanResultActivity activity;
	final int startValue;
	final int endValue;

	HeaderFadeUpdateListener(ScanResultActivity activity, int startValue, int endValue) {
		super();
		this.activity = activity;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float range = this.startValue - this.endValue;
		// With startValue 20 and endValue 8: value 1 gives delta 12 and spacings 128/20, value 0.5
		// gives 68/14, value 0 gives 8/8; the int cast truncates.
		int delta = (int)((Float) animation.getAnimatedValue() * range);
		activity.itemDecoration.horizontalSpacing = this.endValue + delta * 10;
		activity.itemDecoration.verticalSpacing = delta + this.endValue;
		activity.recyclerView.invalidateItemDecorations();
		activity.primaryOverlay.setAlpha(1 - (Float) animation.getAnimatedValue());
		activity.secondaryOverlay.setAlpha(1 - (Float) animation.getAnimatedValue());
	}
}
