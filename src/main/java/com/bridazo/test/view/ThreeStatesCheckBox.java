/*
 * Draws a check box from three pre-rendered bitmaps, one each for states 0, 1 and 2, rasterized
 * from vector drawables at the view's size. onSizeChanged builds the images and tints the ones for
 * states 1 and 2 with tintColor, and setColor later rebuilds those two from a posted task. A click
 * toggles between 0 and 2, redraws and reports the new state to the listener; state 1 is reached
 * only through the setters.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.BitmapTint;
import com.dalvevan.cleaner.fast.power.ThemeHelper;

public class ThreeStatesCheckBox extends View {

	private Paint paint;

	private int checkedState = 0;

	private OnCheckBoxClickListener listener;

	private Bitmap halfCheckedBitmap;

	private Bitmap checkedBitmap;

	private Bitmap uncheckedBitmap;

	/**
	 * Read from the theme at construction and used for tinting until setColor replaces it.
	 */
	private int tintColor = ThemeHelper.getThemeColor(AppContext.getContext());

	public ThreeStatesCheckBox(Context context) {
		super(context);
		initView();
	}

	public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ThreeStatesCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any state other than 2, including 1, moves to 2, so a half-checked box becomes
				// checked on click.
				if (checkedState == 2) {
					checkedState = 0;
				} else {
					checkedState = 2;
				}
				invalidate();
				// The listener gets the new state after the redraw has been requested.
				if (listener != null) {
					listener.onCheckStateChanged(ThreeStatesCheckBox.this, checkedState);
				}
			}
		});
	}

	public void setCheckedState(int state) {
		checkedState = state;
		invalidate();
	}

	public void setColor(final int color) {
		// Posted, so the work runs later from the view's message queue and uses the width and
		// height at that time; the unchecked image stays untinted.
		post(new Runnable() {
			@Override
			public void run() {
				tintColor = color;
				halfCheckedBitmap = BitmapTint.tint(rasterizeDrawable(com.dalvevan.cleaner.fast.power.R.drawable.jb,
						getWidth(), getHeight()), color);
				checkedBitmap = BitmapTint.tint(rasterizeDrawable(com.dalvevan.cleaner.fast.power.R.drawable.g1,
						getWidth(), getHeight()), color);
				invalidate();
			}
		});
	}

	public void setOnCheckBoxClickListener(OnCheckBoxClickListener callback) {
		listener = callback;
	}

	/**
	 * Rebuilds all three bitmaps whenever the size changes, which happens before the first draw of
	 * a laid-out view, so onDraw finds them set.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		uncheckedBitmap = rasterizeDrawable(com.dalvevan.cleaner.fast.power.R.drawable.g2, width, height);
		halfCheckedBitmap = BitmapTint.tint(rasterizeDrawable(com.dalvevan.cleaner.fast.power.R.drawable.jb,
				width, height), tintColor);
		checkedBitmap = BitmapTint.tint(rasterizeDrawable(com.dalvevan.cleaner.fast.power.R.drawable.g1,
				width, height), tintColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (checkedState) {
		case 0:
			canvas.drawBitmap(uncheckedBitmap, 0, 0, paint);
			break;
		case 1:
			canvas.drawBitmap(halfCheckedBitmap, 0, 0, paint);
			break;
		case 2:
			canvas.drawBitmap(checkedBitmap, 0, 0, paint);
			break;
		// Unknown states such as 3 or -1 are drawn as unchecked.
		default:
			canvas.drawBitmap(uncheckedBitmap, 0, 0, paint);
			break;
		}
	}

	/**
	 * Draws the vector drawable into a new ARGB_8888 bitmap of the given size; each call allocates
	 * a fresh bitmap.
	 */
	private Bitmap rasterizeDrawable(int resId, int width, int height) {
		VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), resId, null);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// inset the drawable by 20% of the size on each side
		drawable.setBounds((int)(width * 0.39999998f / 2), (int)(height * 0.39999998f / 2), (int)(width * 1.6f / 2), (int)(height * 1.6f / 2));
		// For a 100 px square the bounds above run from 19 to 80 on each axis, because 100 ×
		// 0.39999998 / 2 falls just below 20 and truncates to 19.
		drawable.draw(canvas);
		return bitmap;
	}

	public int getCheckedState() {
		return checkedState;
	}

	/**
	 * Has the same effect as setCheckedState.
	 */
	public void setCheckStare(int state) {
		checkedState = state;
		invalidate();
	}

	/**
	 * Called only after a click; the setters do not notify it.
	 */
	public interface OnCheckBoxClickListener {
		public void onCheckStateChanged(ThreeStatesCheckBox view, int checkedState);
	}
}
