package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bubbles rising from the bottom of the charging screen while the popup flag is on.
 */
public class ChargingBubbleView extends View {

    private static final int BUBBLES = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public ChargingBubbleView(Context context) {
        this(context, null);
    }

    public ChargingBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setPopupBubbleColor(int color) {
        paint.setColor(color);
    }

    public void setPopupBubbleFlag(boolean popup) {
        if (popup && !animator.isStarted()) {
            animator.start();
        } else if (!popup) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animator.isStarted()) {
            return;
        }
        float radius = getWidth() / 40f;
        for (int i = 0; i < BUBBLES; i++) {
            float progress = (phase + (float) i / BUBBLES) % 1f;
            float x = getWidth() * (i + 0.5f) / BUBBLES;
            float y = getHeight() * (1f - progress);
            canvas.drawCircle(x, y, radius * (1f - progress / 2), paint);
        }
    }
}
