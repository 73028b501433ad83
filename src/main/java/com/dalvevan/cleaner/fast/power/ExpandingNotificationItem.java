/*
 * Card variant that animates its background between grey shades. createAnimator ignores both
 * arguments and dims the background from 255 to 200 over 500 ms. createSlideAnimator brightens it
 * back before moving the card to a new y position. The bars are randomized once, at construction.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ExpandingNotificationItem extends AnimatedNotificationItem {

    public ExpandingNotificationItem(Context context, int iconId) {
        super(context, iconId);
        randomizeBarWidths();
    }

    @Override
    public final Animator createAnimator(int colorStart,int colorEnd) {
        ValueAnimator colorAnimator = createColorAnimator(255, 200);
        colorAnimator.setDuration(500);
        return colorAnimator;
    }

    /**
     * Brightening runs for 200 ms and only then does the 300 ms slide begin, because the two are
     * played in sequence; the slide starts from the y the view has when this method is called, not
     * when the set starts.
     */
    public final Animator createSlideAnimator(float targetY) {
        ValueAnimator colorAnimator = createColorAnimator(200, 255);
        colorAnimator.setDuration(200);
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "y", new float[]{getY(), targetY});
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(new Animator[]{colorAnimator, slideAnimator});
        return animatorSet;
    }

    private ValueAnimator createColorAnimator(int start, int end) {
        // Each call mutates the same background and installs a listener that writes equal red,
        // green and blue values, so the card stays a neutral grey.
        final GradientDrawable background = (GradientDrawable) cardBackground.getBackground().mutate();
        background.setCornerRadius(getResources().getDimension(R.dimen.c9));
        ValueAnimator colorAnimator = ValueAnimator.ofInt(start, end);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                background.setColor(Color.rgb(color, color, color));
            }
        });
        return colorAnimator;
    }
}
