/*
 * Posted 250 ms after the slide-in, fades the summary in linearly over 100 ms while
 * ColorUpdateListener moves the page colors from i8 to colorForCount of the total item count, and
 * FadeEndListener then turns the root white.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

final class FadeInRunnable implements Runnable {
    final BatterySaverDetailActivity activity;
    int startColor;
    int endColor;

    FadeInRunnable(BatterySaverDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Stored on the activity so onPause can cancel it.
        activity.alphaAnimator = ObjectAnimator.ofFloat(activity.summaryLayout, "alpha", new float[] { 0.0F, 1.0F });
        activity.alphaAnimator.setDuration(100L).setInterpolator(new LinearInterpolator());
        startColor = activity.getResources().getColor(R.color.i8);
        endColor = activity.colorForCount(activity.cleanSection.getChildCount()
                + activity.keepSection.getChildCount());
        activity.alphaAnimator.addUpdateListener(new ColorUpdateListener(this));
        activity.alphaAnimator.addListener(new FadeEndListener(this));
        activity.alphaAnimator.start();
    }
}
