/*
 * Bound to the cover-hide animation: when it starts, the oval hole is switched on in
 * DisguiseHintView, and when it ends, the optional listener is told that the animation is
 * finished.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class OvalAnimatorListener extends AnimatorListenerAdapter {

    final DisguiseHintView hintView;
    final DisguiseHintView.AnimationListener listener;

    public OvalAnimatorListener(DisguiseHintView hintView,
                                DisguiseHintView.AnimationListener listener) {
        this.hintView = hintView;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // ovalVisible is not cleared here, so the hole stays drawn after the animation ends.
        hintView.ovalVisible = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null listener is allowed and simply gets no notice.
        if (listener != null) {
            listener.onAnimationFinished();
        }
    }
}
