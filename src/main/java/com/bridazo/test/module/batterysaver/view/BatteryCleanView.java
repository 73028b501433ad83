/*
 * Draws a round badge: a filled circle, a translucent dark shape painted only over the circle's
 * pixels, and a light ring along its edge. The three Paints are built once in the constructors and
 * reused on each draw. The two setters change the shadow alpha or the fill color and then
 * invalidate. The radius comes from half the width alone.
 */
package com.bridazo.test.module.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevan.cleaner.fast.power.NetworkUtils;
import com.dalvevan.cleaner.fast.power.ColorUtils;
import com.dalvevan.cleaner.fast.power.R;

public class BatteryCleanView extends View {

    private Path outlinePath = new Path();
    private Paint shadowPaint;
    private Paint backgroundPaint;
    private Paint strokePaint;

    /**
     * Pixel width, computed once at class load and shared by every instance.
     */
    private static final int strokeWidth = NetworkUtils.dpToPx(4);

    public BatteryCleanView(Context context) {
        this(context, null);
    }

    public BatteryCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BatteryCleanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ColorUtils.getColor(context, R.color.i8));
        backgroundPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.argb(0xCC, 255, 255, 255));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.argb(0x19, 0, 0, 0));
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An offscreen layer makes SRC_ATOP blend only against the circle drawn into it, not
        // against whatever lies under the view.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, backgroundPaint);

        // Shadow shape, clipped to the circle by SRC_ATOP
        outlinePath.reset();
        // For a 100x100 view the shape runs (35,79), (56,100), (100,100), (100,55), (65,20),
        // (62,76) and closes back, a band from the middle to the lower right.
        outlinePath.moveTo(getWidth() * 0.35f, getHeight() * 0.79f);
        outlinePath.lineTo(getWidth() * 0.35f + getHeight() * 0.21f, getHeight());
        outlinePath.lineTo(getWidth(), getHeight());
        outlinePath.lineTo(getWidth(), getWidth() * 0.35f + getHeight() * 0.19999999f);
        outlinePath.lineTo(getWidth() * 0.65f, getHeight() * 0.19999999f);
        outlinePath.lineTo(getWidth() * 0.62f, getHeight() * 0.76000005f);
        outlinePath.close();

        canvas.drawPath(outlinePath, shadowPaint);
        // The stroke straddles its path, so a radius reduced by half the stroke width keeps the
        // ring inside the view.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth / 2, strokePaint);
    }

    public void setShadowAlphaRatio(float ratio) {
        // Alpha is 10% of full scale times ratio. Ratio 1 gives (int) 25.5 = 25, the same as the
        // initial 0x19, and ratio 0.5 gives 12.
        shadowPaint.setColor(Color.argb((int) (0.1f * ratio * 255.0f), 0, 0, 0));
        invalidate();
    }

    public void setBackgroundPaintColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }
}
