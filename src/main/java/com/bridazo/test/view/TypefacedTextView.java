/*
 * Applies a font named by a layout attribute, taken from the assets' fonts folder. At runtime the
 * font comes through TypefaceCache, while the layout editor preview creates it directly from the
 * context's assets.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalvevan.cleaner.fast.power.StyleableAttrs;
import com.dalvevan.cleaner.fast.power.TypefaceCache;

public class TypefacedTextView extends AppCompatTextView {

	public TypefacedTextView(Context context) {
		// Delegates with null attributes, so no attribute is read from the layout and index 0
		// falls back to whatever the theme supplies.
		this(context, null);
	}

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TypefaceStyleable.TypefacedView);
		// Index 0 holds a file name relative to fonts/; null means none was set, and the current
		// typeface is kept.
		String typefacePath = a.getString(0);
		a.recycle();
		if (typefacePath != null) {
			if (isInEditMode()) {
				setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typefacePath));
			} else {
				setTypeface(TypefaceCache.getTypefaceFromAsset("fonts/" + typefacePath));
			}
		}
	}
}
