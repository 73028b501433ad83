/*
 * Full-view cover that draws a translucent dark fill with two effects on it: a ring band whose
 * content comes from an offscreen tick bitmap, and an oval that erases the cover.
 * ArcProgressUpdateListener fills bufferCanvas and moves startRadius and endRadius.
 * CycleAnimatorListener and OvalAnimatorListener switch arcVisible and ovalVisible, and
 * CoverHideAnimatorUpdateListener grows ovalRect. Each of them calls invalidate, so onDraw
 * repaints from these shared fields.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevan.cleaner.fast.power.R;

public class DisguiseHintView extends View {

    Paint tickPaint = new Paint(), ringPaint = new Paint(),
            clearPaint = new Paint();

    private float ratio;
    float gap;
    float dashShort;
    float dashLong;
    float tickLength;
    /**
     * Measured as an x coordinate from the left edge; subtracting viewWidth / 2 gives a distance
     * from the centre.
     */
    float centerRadius;
    float cosAngle;
    float sinAngle;

    /**
     * Inner and outer distances of the ring band from the view centre, used by onDraw.
     */
    float startRadius;
    float endRadius;

    float maxStroke;
    float arcHeight;

    boolean ovalVisible;
    boolean arcVisible;

    int viewWidth;
    private int viewHeight;

    /**
     * Bitmap-backed canvas that the ticks are drawn into; shader reads the same bitmap for
     * ringPaint.
     */
    Canvas bufferCanvas;

    BitmapShader shader;

    private RectF arcRect = new RectF();
    private Paint dotPaint;

    RectF ovalRect;

    public DisguiseHintView(Context context) {
        super(context);
        initPaints(context);
    }

    public DisguiseHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DisguiseHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        maxStroke = getResources().getDimensionPixelSize(R.dimen.co);
        arcHeight = h * getResources().getFraction(R.fraction.c, 1, 1);
        // With ratio 0.4, centerRadius is 0.7w. For example, w = 1000 gives centerRadius 700 and
        // startRadius 200, and endRadius adds one dash group.
        centerRadius = w * (1 + ratio) / 2;
        startRadius = centerRadius - w / 2f;
        endRadius = startRadius + dashLong + gap + dashShort;

        // The buffer is rebuilt at every size change so that tick coordinates match the view size.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bitmap);
        shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer limits the CLEAR oval to this cover.
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xcc000000);
        if (arcVisible) {
            // The stroke is centred on the mid radius and is endRadius - startRadius wide, so it
            // covers exactly the band between the two radii.
            float center = (endRadius + startRadius) / 2;
            arcRect.set(viewWidth / 2f - center, viewHeight / 2 - center,
                    viewWidth / 2f + center, viewHeight / 2f + center);
            ringPaint.setStrokeWidth(endRadius - startRadius);
            // With the STROKE style, a 0–360 sweep gives a full ring.
            canvas.drawArc(arcRect, 0, 360, true, ringPaint);
        }
        if (ovalVisible) {
            // dotPaint uses CLEAR, so the oval erases the cover instead of painting white.
            canvas.drawOval(ovalRect, dotPaint);
        }
        canvas.restoreToCount(save);
    }

    private void initPaints(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        // Lengths are given in dp and converted to pixels with the screen density.
        ratio = 0.4f;
        tickLength = 20 * density;
        dashLong = 12 * density;
        dashShort = 5 * density;
        gap = 3 * density;

        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1.5f * density);
        tickPaint.setColor(0xfffff600);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xff000000);

        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // 15-degree tilt used for the fixed outer tick in each rotated copy.
        sinAngle = (float) Math.sin(Math.PI / 12);
        cosAngle = (float) Math.cos(Math.PI / 12);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xffffffff);
        dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ovalRect = new RectF();
    }

    /** Opens the oval hole in the cover from the centre outwards as the animation runs. */
    public static final class CoverHideAnimatorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
        final DisguiseHintView hintView;

        public CoverHideAnimatorUpdateListener(DisguiseHintView hintView) {
            this.hintView = hintView;
        }

        @Override
        public void onAnimationUpdate(android.animation.ValueAnimator animation) {
            // The radius grows from 0 to the longer side. For example, a fraction of 0.5 on a
            // 1000×2000 view gives radius 1000, so the oval reaches past the left and right edges.
            float radius = animation.getAnimatedFraction() * Math.max(hintView.getWidth(), hintView.getHeight());
            hintView.ovalRect.set(hintView.getWidth() / 2f - radius, hintView.getHeight() / 2f - radius,
                    hintView.getWidth() / 2f + radius, hintView.getHeight() / 2f + radius);
            hintView.invalidate();
        }
    }

    /**
     * onCycleEnd is called by CycleAnimatorListener after each ring cycle; onAnimationFinished is
     * called by OvalAnimatorListener once the cover-hide animation ends.
     */
    public interface AnimationListener {
        void onCycleEnd();

        void onAnimationFinished();
    }
}
