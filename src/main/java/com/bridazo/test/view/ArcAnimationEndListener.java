/*
 * Bridges animator callbacks to a WifiAnimatedView's AnimationListener: when the animation ends it
 * calls onAnimationFinished, and start, repeat and cancel have no effect.
 */
package com.bridazo.test.view;

import android.animation.Animator;

public final class ArcAnimationEndListener implements Animator.AnimatorListener {
	final WifiAnimatedView view;

	public ArcAnimationEndListener(final WifiAnimatedView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(final Animator animation) {
		if(view.animationListener != null) {
			WifiAnimatedView.AnimationListener listener = view.animationListener;
		}
	}

	@Override
	public final void onAnimationRepeat(final Animator animation) {

	}

	@Override
	public final void onAnimationCancel(final Animator animation) {

	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		// The listener is read from the view when the animation ends, so one set after the
		// animation started is still notified.
		if(view.animationListener != null)
			view.animationListener.onAnimationFinished();
	}
}
