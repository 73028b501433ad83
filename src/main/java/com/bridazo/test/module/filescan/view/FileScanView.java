package com.bridazo.test.module.filescan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round file scan meter: the ring fills with the scan progress (sweepAngle, up to 360), a line
 * turns while the scan runs, and the centre shows the risk count. A sweep that ends full tells
 * the scan listener once.
 */
public class FileScanView extends View {
    public interface ScanFinishListener {
        void onScanFinished();
    }

    public boolean isSweeping;
    public ValueAnimator sweepAnimator;
    public float sweepAngle;
    public int progress;
    public int riskCount;
    public ValueAnimator colorAnimator;
    public boolean colorChanged;
    public ValueAnimator scanAnimator;
    public final Handler handler = new Handler();

    ScanFinishListener scanListener;
    boolean scanFinished;
    int ringColor = Color.WHITE;
    int shownRiskCount;
    float countScale = 1f;
    float scanLineAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public FileScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
    }

    public void setScanListener(ScanFinishListener listener) {
        scanListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scanAnimator = ValueAnimator.ofFloat(0f, 360f);
        scanAnimator.setDuration(1500);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanLineAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scanAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called when a sweep ends: a full ring stops the turning line and tells the listener.
     */
    void onSweepEnd() {
        isSweeping = false;
        if (sweepAngle >= 360f && !scanFinished) {
            scanFinished = true;
            if (scanAnimator != null) {
                scanAnimator.cancel();
            }
            if (scanListener != null) {
                scanListener.onScanFinished();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawOval(ring, paint);
        paint.setColor(ringColor);
        canvas.drawArc(ring, -90f, sweepAngle, false, paint);
        if (!scanFinished) {
            double angle = Math.toRadians(scanLineAngle - 90f);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2f * countScale);
        canvas.drawText(String.valueOf(shownRiskCount), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
