/*
 * Sets a text view's typeface from a font file name given as a layout attribute, loading it
 * through TypefaceCache from the assets' fonts folder.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalvevan.cleaner.fast.power.StyleableAttrs;
import com.dalvevan.cleaner.fast.power.TypefaceCache;

public class TypefaceTextView extends AppCompatTextView {

    /**
     * Built from code with no attributes, so the default typeface stays.
     */
    public TypefaceTextView(final Context context) {
        super(context);
    }

    public TypefaceTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TypefaceTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        // Skipped in the layout editor preview and when no attributes are given, so only inflated
        // instances outside the editor get a custom font.
        if (isInEditMode() || context == null || attrs == null) {
            return;
        }
        final TypedArray a = context.obtainStyledAttributes(attrs,
        		StyleableAttrs.TypefaceStyleable.TypefaceStyle);

        // Index 0 of the styleable holds the file name, so "a.ttf" is loaded as "fonts/a.ttf"; a
        // missing attribute gives null and leaves the typeface unchanged.
        final String typefacePath = a.getString(0);
        a.recycle();

        if (typefacePath != null) {
        		setTypeface(TypefaceCache.getTypefaceFromAsset("fonts/" + typefacePath));
        }
    }
}
