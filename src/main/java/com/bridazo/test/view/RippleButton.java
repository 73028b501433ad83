package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button with a ripple spreading from its centre, once and then repeatCount more times. Clearing
 * rippling stops it after the current ripple.
 */
public class RippleButton extends AppCompatButton {
    public boolean rippling;
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int repeatCount;
    private float progress = -1f;
    private ValueAnimator animator;

    public RippleButton(Context context) {
        super(context);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startRipple() {
        rippling = true;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000L);
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!rippling) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1f;
                invalidate();
            }
        });
        animator.start();
    }

    public void startRippleAnimation() {
        startRipple();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0f) {
            return;
        }
        ripplePaint.setColor(0xFFFFFFFF);
        ripplePaint.setAlpha((int) (120 * (1f - progress)));
        float radius = progress * (float) Math.hypot(getWidth() / 2f, getHeight() / 2f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ripplePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
