/*
 * Draws one centered filled circle whose radius is the width scaled by ratio. setParams
 * repositions, recolors and resizes it from a BubbleParams value and leaves the view transparent.
 */
package com.bridazo.test.module.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class BubbleView extends View {

    private Paint paint;

    /**
     * Holds params.alpha from setParams; the view's own alpha stays at 0 after that call.
     */
    private float alpha;
    private float ratio = 1f;

    private int color = Color.argb(0xCC, 255, 255, 255);

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        if (Build.VERSION.SDK_INT < 19) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Starts fully transparent, so nothing shows until the view's alpha is raised.
        setAlpha(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For width 100 and ratio 0.8 the radius is 0.8 * 100 / 2 - 1 = 39; the 1 px inset keeps a
        // ratio-1 circle inside the view.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ratio * getWidth() / 2 - 1, paint);
    }

    public void setParams(BubbleParams params) {
        ratio = params.ratio;

        // The paint must be updated too, because the color field is otherwise only read at
        // construction.
        color = params.color;
        paint.setColor(color);

        setAlpha(0f);
        setTranslationX(params.translationX);
        setTranslationY(params.translationY);
        alpha = params.alpha;
        invalidate();
    }

    public static final class BubbleParams {

        public float translationX;
        public float translationY;

        public float ratio;

        public int color;

        public float alpha;

        @Override
        public final String toString() {
            return "transX = " + translationX + "; transY = " + translationY
                    + "; ratio = " + ratio
                    + "; color = " + Integer.toHexString(color) + "; ";
        }
    }
}
