/*
 * Fades the page colors from the FadeInRunnable's start color to its end color, using the animated
 * alpha value from 0 to 1 as the fraction, and applies each step to the root, app bar, toolbar and
 * status bar.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FadeInRunnable outer;
    int startRed;
    int startGreen;
    int startBlue;
    int endRed;
    int endGreen;
    int endBlue;

    /**
     * Channels are read once here, so FadeInRunnable must set startColor and endColor before
     * building this listener.
     */
    ColorUpdateListener(FadeInRunnable fadeInRunnable) {
        outer = fadeInRunnable;
        startRed = Color.red(outer.startColor);
        startGreen = Color.green(outer.startColor);
        startBlue = Color.blue(outer.startColor);
        endRed = Color.red(outer.endColor);
        endGreen = Color.green(outer.endColor);
        endBlue = Color.blue(outer.endColor);
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // Per channel, start + (end - start) * fraction: red 200 to 40 at 0.5 gives 200 +
        // (int)(-80) = 120; Color.rgb makes the result opaque.
        int animRed = startRed
                + (int) ((endRed - startRed) * (Float) animation.getAnimatedValue());
        int animGreen = startGreen
                + (int) ((endGreen - startGreen) * (Float) animation.getAnimatedValue());
        int animBlue = startBlue
                + (int) ((endBlue - startBlue) * (Float) animation.getAnimatedValue());
        outer.activity.rootLayout.setBackgroundColor(Color.rgb(animRed, animGreen, animBlue));
        outer.activity.appBarLayout.setBackgroundColor(Color.rgb(animRed, animGreen, animBlue));
        outer.activity.toolbar.setBackgroundColor(Color.rgb(animRed, animGreen, animBlue));
        StatusBarUtils.setStatusBarColor(outer.activity, Color.rgb(animRed, animGreen, animBlue));
    }
}
