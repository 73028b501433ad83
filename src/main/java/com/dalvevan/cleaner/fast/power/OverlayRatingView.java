/*
 * A bottom overlay whose icon slides and blinks in a loop until it is removed from the window.
 * Once the first layout pass has run, two infinite 1280 ms animators start. One moves the icon's y
 * from 39 dp down to 0 with ease-in-out timing. The other feeds AlphaFadeListener, which fades the
 * icon in and out on each cycle. removeFromWindow stops both animators and detaches the view.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class OverlayRatingView extends RelativeLayout {
    /**
     * Obtained from the application context; ShowOverlayRunnable adds this view through it, and
     * removeFromWindow removes it.
     */
    WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * AlphaFadeListener writes this view's alpha.
     */
    ImageView iconView;
    /**
     * Start offset of the slide, converted from dp to pixels once for the class.
     */
    private static final int slideDistance = NetworkUtils.dpToPx(39);
    private ObjectAnimator yAnimator;
    private ValueAnimator callbackAnimator;

    OverlayRatingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.kr, this);
        iconView = findViewById(R.id.w7);

        // Waits for layout so the icon has been measured and placed before its y property is
        // animated.
        iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The animated value spans 0–1280 over 1280 ms; AlphaFadeListener's thresholds are
                // written against this range.
                callbackAnimator = ValueAnimator.ofFloat(0, 1280);
                callbackAnimator.setDuration(1280);
                callbackAnimator.setRepeatCount(ValueAnimator.INFINITE);
                callbackAnimator.addUpdateListener(new AlphaFadeListener(OverlayRatingView.this));

                PropertyValuesHolder holder =
                        PropertyValuesHolder.ofFloat("y", slideDistance, 0);
                yAnimator = ObjectAnimator.ofPropertyValuesHolder(iconView, holder);
                yAnimator.setRepeatCount(ValueAnimator.INFINITE);
                yAnimator.setDuration(1280);
                yAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                yAnimator.start();

                callbackAnimator.start();

                // API 16 and later use removeOnGlobalLayoutListener; older versions only have the
                // earlier method name. Removing the listener keeps new animators from being
                // created on every later layout pass.
                if (Build.VERSION.SDK_INT >= 16) {
                    iconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    final void removeFromWindow() {
        // The animators stay null if no layout pass ever happened, hence the checks.
        if (yAnimator != null) {
            yAnimator.cancel();
        }
        if (callbackAnimator != null) {
            callbackAnimator.cancel();
        }
        // removeViewImmediate throws when the view is not attached, for example on a second
        // removal; the exception is only logged.
        try {
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
