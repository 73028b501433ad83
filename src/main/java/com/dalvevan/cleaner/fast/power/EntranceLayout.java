/*
 * A FrameLayout implementation of EntranceView, inflated from a layout that holds a title, a
 * subtitle, a label container and a flash circle. playEntranceAnimation fades and slides the
 * labels in while the flash circle runs; when the circle ends it is hidden and onEntranceFinished
 * fires. playExitAnimation moves the labels by the difference of two dimensions and fires
 * onEntranceShown as that move starts. stopAnimations sets a flag that blocks later animation
 * starts and listener calls, but it does not cancel animators that are already running.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridazo.test.module.donepage.view.FlashCircleView;
import com.bridazo.test.module.donepage.view.FlashCircleRadiusUpdater;
import com.bridazo.test.module.donepage.view.FlashCircleEndNotifier;

public final class EntranceLayout extends FrameLayout implements EntranceView {
	private TextView titleView;
	private TextView subtitleView;
	private View labelContainer;
	private FlashCircleView circleView;
	private EntranceListener entranceListener;
	/**
	 * This is a one-way flag: nothing ever sets it back to false.
	 */
	private boolean stopped;

	public EntranceLayout(Context context) {
		super(context);
		inflate(context, R.layout.kk, this);
		titleView = (TextView) this.findViewById(R.id.a89);
		subtitleView = (TextView) this.findViewById(R.id.a88);
		labelContainer = this.findViewById(R.id.a87);
		circleView = ((FlashCircleView) this.findViewById(R.id.a83));
	}

	@Override
	public final View getEntranceView() {
		return this;
	}

	@Override
	public final View getLabelTitleView() {
		return this.titleView;
	}

	@Override
	public final View getLabelSubtitleView() {
		return this.subtitleView;
	}

	public final View getLabelContainerView() {
		return this.labelContainer;
	}

	@Override
	public final void setLabelTitle(CharSequence title) {
		titleView.setText(title);

	}

	@Override
	public final void setLabelSubtitle(CharSequence subtitle) {
		subtitleView.setText(subtitle);
	}

	@Override
	public final void setEntranceListener(EntranceListener entranceListener) {
		this.entranceListener = entranceListener;
	}

	@Override
	public final void playEntranceAnimation() {
		if (stopped) {
			return;
		}

		// The labels start 50 px low and transparent, and after the 600 ms start delay they take
		// 600 ms to settle, so they finish 1200 ms after the call.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(labelContainer, "translationY", new float[]{50.0F, 0.0F});
		ObjectAnimator alpha = ObjectAnimator.ofFloat(labelContainer, "alpha", new float[]{0.0F, 1.0F});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(600L);
		animatorSet.playTogether(alpha, translationY);
		animatorSet.setStartDelay(600L);
		animatorSet.start();

		// onEntranceFinished is driven by the circle's end, not by the label set.
		circleView.setAnimDelay(600L);
		circleView.setAnimationListener(new FlashCircleView.AnimationListener() {
			@Override
			public void onAnimationEnd() {
				// The circle is hidden even after a stop; only the listener call depends on the
				// stopped flag.
				circleView.setVisibility(View.GONE);
				if (!stopped && entranceListener != null) {
					entranceListener.onEntranceFinished();
				}
			}
		});

		// Flash circle: hold the radius, then shrink it to zero
		ValueAnimator flashAnimator = ValueAnimator.ofFloat(60.0F, 60.0F, 60.0F, 0.0F);
		// The start delay is read back from circleView.animDelay, which is set to 600 just above,
		// so the circle and the labels start together.
		flashAnimator.setStartDelay(circleView.animDelay);
		// With the keyframes 60, 60, 60, 0 spread evenly, the radius holds at 60 for the first two
		// of three intervals of the 750 ms run and then falls to 0.
		flashAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		flashAnimator.addUpdateListener(new FlashCircleRadiusUpdater(circleView));
		flashAnimator.addListener(new FlashCircleEndNotifier(circleView));
		flashAnimator.setDuration(750L).start();
	}

	@Override
	public final void playExitAnimation() {
		if (stopped) {
			return;
		}

		// The labels travel from 0 to the pixel size of mw minus that of my, so the sign of that
		// difference sets whether they move down or up.
		ObjectAnimator labelMove = ObjectAnimator.ofFloat(labelContainer, "translationY", new float[]{0.0F, (float)(this.getResources().getDimensionPixelSize(R.dimen.mw) - this.getResources().getDimensionPixelSize(R.dimen.my))});
		labelMove.setInterpolator(new AnimatorDefaults());
		labelMove.setDuration(480L);
		labelMove.setStartDelay(120L);
		labelMove.addListener(new AnimatorListenerAdapter() {
			// onEntranceShown fires when the move starts, after the 120 ms delay, not when it
			// ends.
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (!stopped && entranceListener != null) {
					entranceListener.onEntranceShown();
				}

			}
		});
		labelMove.start();
	}

	@Override
	public final void stopAnimations() {
		// Only the flag is set; animators already running finish, but they skip their listener
		// calls.
		stopped = true;
	}
}
