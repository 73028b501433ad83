/*
 * Dimming overlay with a clear circle of the current radius at its centre; it draws nothing while
 * visible is false. minRadius and maxRadius are set from the size so that callers can animate
 * radius between them and invalidate.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class CutToView extends View {

    public float maxRadius;

    public boolean visible;
    public float radius;
    public float minRadius;

    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    public CutToView(Context context) {
        super(context);
        initPaint();
    }

    public CutToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CutToView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Integer division happens before the float scaling. For example, 1080×1920 gives a
        // minRadius of 540 and a maxRadius of 960 × 1.3 = 1248.
        minRadius = Math.min(w, h) / 2;
        maxRadius = Math.max(w, h) / 2 * 1.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // The offscreen layer makes the CLEAR paint cut the hole only in this overlay, not in what
        // lies underneath.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xdf000000);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        canvas.restoreToCount(saveCount);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // CLEAR mode makes the circle erase pixels instead of painting them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

}
