package com.bridazo.test.ratealert.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that grows and fades out once on each pulse(); stopPulse() ends a running pulse.
 */
public class FocusCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFC107);
        setAlpha(0.0F);
    }

    public void pulse() {
        animate().cancel();
        setScaleX(0.6F);
        setScaleY(0.6F);
        setAlpha(1.0F);
        animate().scaleX(1.2F).scaleY(1.2F).alpha(0.0F).setDuration(600L).start();
    }

    public void stopPulse() {
        animate().cancel();
        setAlpha(0.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2.0F - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, r, paint);
    }
}
