package com.bridazo.test.module.fastboost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check mark drawn stroke by stroke as its progress goes from 0 to 1.
 */
public class CheckMarkAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path drawn = new Path();
    private float progress;

    public CheckMarkAnimationView(Context context) {
        this(context, null);
    }

    public CheckMarkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStrokeWidth(w / 12f);
        path.reset();
        path.moveTo(w * 0.2f, h * 0.5f);
        path.lineTo(w * 0.42f, h * 0.72f);
        path.lineTo(w * 0.8f, h * 0.3f);
        PathMeasure measure = new PathMeasure(path, false);
        drawn.reset();
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        measure.setPath(path, false);
        measure.getSegment(0, length * progress, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}
