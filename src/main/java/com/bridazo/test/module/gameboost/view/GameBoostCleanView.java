package com.bridazo.test.module.gameboost.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost ball: a ring that sweeps once around while the running apps are cleaned.
 */
public class GameBoostCleanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<HSAppMemory> hsAppMemories = new ArrayList<>();
    private CleanAnimationListener cleanAnimationListener;
    private float sweepFraction;

    public interface CleanAnimationListener {
        void onCleanAnimationEnd();
    }

    public GameBoostCleanView(Context context) {
        this(context, null);
    }

    public GameBoostCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setHsAppMemories(List<HSAppMemory> memories) {
        hsAppMemories.clear();
        hsAppMemories.addAll(memories);
    }

    public void setCleanAnimationListener(CleanAnimationListener listener) {
        cleanAnimationListener = listener;
    }

    /**
     * One sweep takes longer the more apps are being cleaned, 100 ms each on top of one second.
     */
    public Animator getCleanAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000 + 100L * Math.min(hsAppMemories.size(), 10));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sweepFraction = 0f;
                invalidate();
                if (cleanAnimationListener != null) {
                    cleanAnimationListener.onCleanAnimationEnd();
                }
            }
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 20f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, -90f, 360f * sweepFraction, false, paint);
    }
}
