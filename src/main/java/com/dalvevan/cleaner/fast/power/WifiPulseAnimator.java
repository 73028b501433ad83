/*
 * Inflates a layout holding three icons into the FrameLayout the caller passes in. Once
 * startAnimation runs, a linear ValueAnimator loops from 0 to 22 every 880 ms, and its update
 * listener fades the three icons up and down one after another. The constructor must run first
 * because it creates the root view the icons are looked up in. stopAnimation cancels the loop and
 * drops its listener, and does nothing if startAnimation was never called.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class WifiPulseAnimator {
    private ValueAnimator animator;
    private View rootView;

    WifiPulseAnimator(Context context, FrameLayout container) {
        this.rootView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.lp, (ViewGroup)null);
        container.addView(this.rootView);
    }

    @SuppressLint({"WrongConstant"})
    final void startAnimation() {
        final ImageView firstIcon = (ImageView)this.rootView.findViewById(R.id.yd);
        final ImageView secondIcon = (ImageView)this.rootView.findViewById(R.id.ye);
        final ImageView thirdIcon = (ImageView)this.rootView.findViewById(R.id.yf);
        // Each of the 22 units takes 40 ms. The icons use only 0 to 16, so 16 to 22 is a pause of
        // about 240 ms before the next loop.
        this.animator = ValueAnimator.ofFloat( new float[]{0.0F, 22.0F});
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(880L);
        // 1 and -1 are ValueAnimator.RESTART and INFINITE, so each loop jumps back to 0 and the
        // animation runs until it is cancelled.
        this.animator.setRepeatMode(1);
        this.animator.setRepeatCount(-1);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each icon rises from 0.2 to 0.7 alpha over three units and falls back over the
                // next three; at value 1.5 this gives 1.5*0.5/3+0.2 = 0.45. Outside its window an
                // icon keeps its last alpha.
                if(value > 0.0F && value <= 3.0F) {
                    firstIcon.setAlpha((value - 0.0F) * 0.5F / 3.0F + 0.2F);
                } else if(value > 3.0F && value <= 6.0F) {
                    firstIcon.setAlpha((6.0F - value) * 0.5F / 3.0F + 0.2F);
                }

                // The windows start five units apart, so each icon's window overlaps the previous
                // one by one unit.
                if(value > 5.0F && value <= 8.0F) {
                    secondIcon.setAlpha((value - 5.0F) * 0.5F / 3.0F + 0.2F);
                } else if(value > 8.0F && value <= 11.0F) {
                    secondIcon.setAlpha((11.0F - value) * 0.5F / 3.0F + 0.2F);
                }

                if(value > 10.0F && value <= 13.0F) {
                    thirdIcon.setAlpha((value - 10.0F) * 0.5F / 3.0F + 0.2F);
                } else if(value > 13.0F && value <= 16.0F) {
                    thirdIcon.setAlpha((16.0F - value) * 0.5F / 3.0F + 0.2F);
                }

            }
        });
        this.animator.start();
    }

    final void stopAnimation() {
        if(this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
        }

    }
}
