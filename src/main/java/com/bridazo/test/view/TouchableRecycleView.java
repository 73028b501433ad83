/*
 * Extends RecyclerView so that touch handling can be switched off and horizontal fling speed can
 * be scaled. While touchable is false it claims every touch event without scrolling. fling
 * multiplies only the horizontal velocity by flingScale.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableRecycleView extends RecyclerView {

	private boolean touchable = true;

	private float flingScale = 1.0F;

	public TouchableRecycleView(Context context)
	{
		super(context);
	}

	public TouchableRecycleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TouchableRecycleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setTouchable(boolean touchable)
	{
		this.touchable = touchable;
	}

	public void setFlingScale(final float scale) {
		flingScale = scale;
	}

	@Override
	public final boolean fling(final int velocityX, final int velocityY) {
		// A scale of 0.5 turns a velocityX of 3000 into 1500; the cast truncates toward zero, and
		// the vertical velocity passes through unchanged.
		return super.fling((int) (velocityX * flingScale), velocityY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true while untouchable consumes the event without letting the list scroll.
		return !touchable || super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Intercepting every event while untouchable keeps child item views from receiving taps.
		return !touchable || super.onInterceptTouchEvent(event);
	}
}
