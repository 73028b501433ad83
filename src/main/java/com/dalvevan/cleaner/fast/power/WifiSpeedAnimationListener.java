/*
 * Runs a follow-up animation chosen by the stage of the WifiSpeedAnimation whose state it shares.
 * For stage 1 it hides the wifi icon and fades in the top arc, a signal view and the check icon.
 * For stage 2 it tints both arcs between two colours while fading in the top arc and another view.
 * Any other stage does nothing, and every animator it builds is stored back on the shared object.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bridazo.test.view.WifiAnimatedView;

// Starts the follow-up animation of the current stage once the wifi animation has finished.
final class WifiSpeedAnimationListener implements WifiAnimatedView.AnimationListener {
    final WifiSpeedAnimation speedAnimation;

    WifiSpeedAnimationListener(WifiSpeedAnimation animation) {
        speedAnimation = animation;
    }

    @Override
    public final void onAnimationFinished() {
        if(this.speedAnimation.stage == 1) {
            final WifiSpeedAnimation anim = this.speedAnimation;
            anim.wifiIcon.setVisibility(View.INVISIBLE);
            // 0 to 7 over 280 ms is 40 ms per unit. The top arc fades in over (1,3], so value 2
            // gives alpha 0.5, and the check icon fades in over (4,6].
            anim.arcAnimator = ValueAnimator.ofFloat( new float[]{0.0F, 7.0F});
            anim.arcAnimator.setDuration(280L);
            anim.arcAnimator.setInterpolator(new LinearInterpolator());
            anim.arcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    float value = (Float) animator.getAnimatedValue();
                    if(value > 1.0F && value <= 3.0F) {
                        anim.topArcIcon.setAlpha((value - 1.0F) / 2.0F);
                        // The view is looked up on every frame in the window. The INVISIBLE check
                        // (4) lets only the first such frame show it and start its drawable, and
                        // that drawable must implement Animatable or the cast fails.
                        ImageView signalView = (ImageView)anim.rootView.findViewById(R.id.aof);
                        if(signalView.getVisibility() == 4) {
                            signalView.setVisibility(View.VISIBLE);
                            ((Animatable)signalView.getDrawable()).start();
                        }
                    }

                    if(value > 4.0F && value <= 6.0F) {
                        anim.checkIcon.setAlpha((value - 4.0F) / 2.0F);
                    }

                }
            });
            anim.arcAnimator.start();
        } else if(this.speedAnimation.stage == 2) {
            final WifiSpeedAnimation anim = this.speedAnimation;
            // Assigned before the colour listener is added, because that listener writes to
            // bottomArcIcon on every frame.
            anim.bottomArcIcon = (ImageView)anim.rootView.findViewById(R.id.aog);
            // ArgbEvaluator blends the two fixed packed ARGB values channel by channel over the
            // same 280 ms as the fade.
            anim.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(-11681429), Integer.valueOf(-246981)});
            anim.colorAnimator.setDuration(280L);
            anim.wifiIcon.setVisibility(View.INVISIBLE);
            anim.checkIcon.setVisibility(View.INVISIBLE);
            anim.colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    int color = (Integer) animator.getAnimatedValue();
                    // Fresh vector drawables are created each frame and tinted with SRC_ATOP,
                    // which colours only their drawn pixels and leaves transparent areas clear.
                    Drawable topArcDrawable = VectorDrawableCompat.create(anim.activity.getResources(), R.drawable.wy, null);
                    topArcDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    Drawable bottomArcDrawable = VectorDrawableCompat.create(anim.activity.getResources(), R.drawable.wx, null);
                    bottomArcDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    anim.topArcIcon.setImageDrawable(topArcDrawable);
                    anim.bottomArcIcon.setImageDrawable(bottomArcDrawable);
                }
            });
            anim.pulseAnimator = ValueAnimator.ofFloat( new float[]{0.0F, 7.0F});
            anim.pulseAnimator.setDuration(280L);
            anim.pulseAnimator.setInterpolator(new LinearInterpolator());
            anim.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    float value = (Float) animator.getAnimatedValue();
                    // Both fades run over (3,5], about 120 ms to 200 ms in, and value 4 gives
                    // alpha 0.5.
                    if(value > 3.0F && value <= 5.0F) {
                        anim.topArcIcon.setAlpha((value - 3.0F) / 2.0F);
                        float currentValue = (Float) animator.getAnimatedValue();
                        anim.rootView.findViewById(R.id.ap3).setAlpha((currentValue - 3.0F) / 2.0F);
                    }

                }
            });
            // Started together so the tint and the fade share one 280 ms timeline.
            anim.colorAnimator.start();
            anim.pulseAnimator.start();
        }

    }
}
