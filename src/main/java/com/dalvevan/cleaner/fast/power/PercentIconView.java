/*
 * Circular percentage indicator. setPercent turns a 0 to 100 value into a sweep angle and picks
 * colors, and onMeasure fits the arc rectangle inside the view with an inset. onDraw paints a
 * translucent filled wedge, a translucent full ring and an opaque progress arc that starts at
 * twelve o'clock.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class PercentIconView extends View {
    private int defaultWidth;
    private int defaultHeight;
    private float strokeWidth;
    private float sweepAngle;
    private RectF arcBounds;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint fillPaint;
    private int insetPx;
    public PercentIconView(Context context) {
        super(context, null);
        this.strokeWidth = (float) getResources().getDimensionPixelSize(R.dimen.m8);
        this.arcBounds = new RectF();
        // The inset is a tenth of the default width dimension, rounded to whole pixels.
        this.insetPx = Math.round(getResources().getDimension(R.dimen.ma) * 0.1f);
        this.defaultWidth = context.getResources().getDimensionPixelSize(R.dimen.ma);
        this.defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.m_);
        this.sweepAngle = 0.0f;
        this.arcBounds = new RectF();
        this.trackPaint = new Paint();
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        this.trackPaint.setColor(-9932684);
        this.trackPaint.setAntiAlias(true);
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setColor(-9225156);
        this.progressPaint.setAntiAlias(true);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(0.0f);
        this.fillPaint.setColor(-9225156);
        this.fillPaint.setAlpha(51);
        this.fillPaint.setAntiAlias(true);
    }

    /**
     * A value of 25 gives a 90 degree sweep. Values at or above the configured limit switch all
     * three paints to a color resource, and lower values switch them to one fixed color. Alpha is
     * reapplied afterwards because setting a color int also replaces the paint's alpha, which
     * leaves the fill and track at 51 of 255 and the progress arc opaque.
     */
    public final void setPercent(int i) {
        this.sweepAngle = (((float) i) / 100.0f) * 360.0f;
        if (i >= this.getFunctionDuration()) {
            int rgb = ColorCompat.getColor(AppContext.getContext(),R.color.i9);
            this.progressPaint.setColor(rgb);
            this.fillPaint.setColor(rgb);
            this.trackPaint.setColor(rgb);
        } else {
            this.progressPaint.setColor(-1);
            this.fillPaint.setColor(-1);
            this.trackPaint.setColor(-1);
        }
        this.fillPaint.setAlpha(51);
        this.trackPaint.setAlpha(51);
        this.invalidate();
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int defaultSize = getDefaultSize(this.defaultWidth, i);
        int defaultSize2 = getDefaultSize(this.defaultHeight, i2);
        float f = this.strokeWidth / 2.0f;
        float f2 = ((float) this.insetPx) + f;
        float f3 = ((float) this.insetPx) + f;
        // Bounds are inset by insetPx plus half the stroke width so the stroke stays inside the
        // view; a 100 pixel square with an inset of 10 and a stroke of 4 gives bounds from 12 to
        // 88.
        this.arcBounds.set(f2, f3, (((float) defaultSize) - ((float) this.insetPx)) - f, (((float) defaultSize2) - ((float) this.insetPx)) - f);
        this.setMeasuredDimension(defaultSize, defaultSize2);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(this.arcBounds, -90.0f, this.sweepAngle, true, this.fillPaint);
        canvas.drawArc(this.arcBounds, 0.0f, 360.0f, true, this.trackPaint);
        canvas.drawArc(this.arcBounds, -90.0f, this.sweepAngle, false, this.progressPaint);
    }

    /**
     * Reads the threshold that setPercent compares against from ConfigReader under the Boost
     * function-limit key path.
     */
    private int getFunctionDuration() {
        return ConfigReader.getInt(60, new String[]{"Application", "Modules", "Toggle", "FunctionLimit", "Boost"});
    }
}
