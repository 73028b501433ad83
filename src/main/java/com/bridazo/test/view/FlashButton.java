package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button crossed by a band of light, once and then repeatCount more times. Clearing flashing
 * (or its other names flashEnabled, isFlashing) stops it after the current sweep.
 */
public class FlashButton extends AppCompatButton {
    public boolean flashing;
    public boolean flashEnabled;
    public boolean isFlashing;
    private final Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int repeatCount;
    private float progress = -1f;
    private ValueAnimator animator;

    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startFlash() {
        flashing = true;
        flashEnabled = true;
        isFlashing = true;
        sweep(repeatCount);
    }

    public void startFlashing() {
        startFlash();
    }

    private void sweep(final int remaining) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(900L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1f;
                invalidate();
                if (isOn() && remaining > 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isOn()) {
                                sweep(remaining - 1);
                            }
                        }
                    }, 600L);
                }
            }
        });
        animator.start();
    }

    private boolean isOn() {
        return flashing && flashEnabled && isFlashing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0f || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        float left = -band + progress * (getWidth() + band);
        flashPaint.setShader(new LinearGradient(left, 0, left + band, getHeight(),
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), flashPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flashing = false;
        if (animator != null) {
            animator.cancel();
        }
    }
}
