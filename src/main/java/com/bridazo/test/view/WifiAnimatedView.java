/*
 * Draws a filled green wedge pointing upward from the bottom middle, with its size set from
 * outside. ArcAnimationUpdateListener writes arcBounds and alpha through the package-visible
 * fields and calls invalidate, and ArcAnimationEndListener reports the end to the
 * AnimationListener. onMeasure records the view size for those listeners to use.
 */
package com.bridazo.test.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WifiAnimatedView extends View {

	float viewWidth;

	float viewHeight;

	private Paint paint;

	/**
	 * Null until the first animation frame, so nothing is drawn before then.
	 */
	RectF arcBounds;

	private int wifiColor = Color.parseColor("#4DC16B");

	public boolean hideOnFinish;

	/**
	 * The update listener cancels the animator held in this field when it hides the view, so it
	 * should be the animator that drives this view.
	 */
	public ValueAnimator animator;

	AnimationListener animationListener;

	public WifiAnimatedView(Context context) {
		super(context);
		init();
	}

	public WifiAnimatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WifiAnimatedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (arcBounds != null) {
			// Sweeping 80 degrees from 230 centers the wedge on 270, straight up; useCenter true
			// closes it at the bounds' center, which the update listener places at the bottom
			// middle.
			canvas.drawArc(arcBounds, 230, 80, true, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(wifiColor);
		hideOnFinish = false;
	}

	public void setAnimationListener(AnimationListener listener) {
		animationListener = listener;
	}

	public interface AnimationListener {
		void onAnimationFinished();
	}

}
