/*
 * Switches ads by sliding them horizontally for 500 ms each. The old view moves left by the ad
 * view's measured width and is removed when its animation ends. The new view starts one width to
 * the right and moves to 0.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class SlideSwitchAnimation implements SwitchAnimation {
    @Override
    public final void play(final ExpressAdView adView, final View old, final View cur, final Runnable onEnd) {
        if (old != null) {
            final ViewPropertyAnimator animator1 = old.animate()
                    .translationX(-adView.getMeasuredWidth())
                    .setDuration(500);
            animator1.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    adView.removeView(old);
                }
            }).start();
        }
        // For example, with a measured width of 1080, the new view starts at an X offset of 1080
        // and ends at 0, while the old view goes from 0 to -1080.
        cur.setTranslationX(adView.getMeasuredWidth());
        final ViewPropertyAnimator animator = cur.animate()
                .translationX(0)
                .setDuration(500);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onEnd.run();
                // The listener is cleared so that later animations of the same view do not call
                // onEnd again.
                animator.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide never runs onEnd; only the listener is cleared.
                animator.setListener(null);
            }
        }).start();
    }
}
