package com.bridazo.test.module.gameboost.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small ball that floats up and back while the boost runs.
 */
public class GameBoostFloatBallView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameBoostFloatBallView(Context context) {
        this(context, null);
    }

    public GameBoostFloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public Animator getFloatBallAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0f, -getResources().getDisplayMetrics().density * 12f, 0f);
        animator.setDuration(1000);
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
