package com.bridazo.test.module.donepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle whose radius (in dp) is driven from outside by FlashCircleRadiusUpdater; FlashCircleEndNotifier
 * reports the end of that animation to the listener.
 */
public class FlashCircleView extends View {
    public long animDelay;
    float radius = 60.0F;
    AnimationListener animationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlashCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    public void setAnimDelay(long animDelay) {
        this.animDelay = animDelay;
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float px = radius * getResources().getDisplayMetrics().density;
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, px, paint);
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
