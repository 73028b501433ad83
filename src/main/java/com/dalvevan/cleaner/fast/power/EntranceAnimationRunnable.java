/*
 * Plays the rating dialog's entrance: the content layout scales from 80% to full size and fades in
 * from transparent, all together over 200 ms with linear timing. RateAlertDialog posts this 160 ms
 * after onCreate. EntranceStartListener makes the layout visible when the set starts.
 * EntranceEndListener then starts the staggered star entrances.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

final class EntranceAnimationRunnable implements Runnable {
    /**
     * The dialog's content container; EntranceStartListener also reads it.
     */
    final RelativeLayout layout;
    /**
     * EntranceEndListener reads this to reach the star views.
     */
    final RateAlertDialog dialog;

    EntranceAnimationRunnable(RateAlertDialog dialog, RelativeLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public final void run() {
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(layout, "scaleX", new float[]{.8F, 1.0F});
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(layout, "scaleY", new float[]{.8F, 1.0F});
        ObjectAnimator fadeIn =
                ObjectAnimator.ofFloat(layout, "alpha", new float[]{0.0F, 1.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{scaleX, scaleY, fadeIn});
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new EntranceStartListener(this));
        animatorSet.start();
        // The set starts on a later animation frame, so a listener added right after start() still
        // receives the end callback.
        animatorSet.addListener(new EntranceEndListener(this));
    }
}
