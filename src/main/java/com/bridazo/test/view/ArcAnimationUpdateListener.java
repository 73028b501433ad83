/*
 * Drives WifiAnimatedView's expanding-wedge animation from a float animator value. Values in (0,
 * 25] grow the arc and values in (25, 30] fade the view out, and the view is hidden early when
 * hideOnFinish is set.
 */
package com.bridazo.test.view;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;

public final class ArcAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final WifiAnimatedView view;
	public ArcAnimationUpdateListener(final WifiAnimatedView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animator) {
		// The animator must produce Float values, or this cast throws ClassCastException.
		float current = (Float) animator.getAnimatedValue();
		if(current > 0 && current <= 25){
			view.setAlpha(1f);
			// The radius grows linearly to the full view height at 25; for example, 12.5 on a 200
			// px tall view gives 100 px, centered on the bottom middle.
			float radius = view.viewHeight * current / 25;
			view.arcBounds = new RectF(view.viewWidth / 2 - radius, view.viewHeight - radius, view.viewWidth / 2 + radius,
					view.viewHeight + radius);
			view.invalidate();
		}

		if(current > 25 && current <= 30){
			// Alpha falls from 1 to 0 over this range, so 27.5 gives 0.5.
			view.setAlpha(1 - (current - 25) / 5);
			if(view.hideOnFinish){
				// With hideOnFinish set, the first frame past 25 stops the animator and removes
				// the view from layout.
				view.animator.removeAllUpdateListeners();
				view.animator.cancel();
				view.setVisibility(View.GONE);
			}
		}
	}
}
