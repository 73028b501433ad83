package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The organizer guide's collapsed notification that takes in the sample notifications; it pulses
 * once they have arrived.
 */
public class AnimatedNotificationHeader extends FrameLayout {
    private OnHeaderAnimationFinishListener listener;

    public interface OnHeaderAnimationFinishListener {
        void onAnimationFinished();
    }

    public AnimatedNotificationHeader(Context context) {
        super(context);
    }

    public AnimatedNotificationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderAnimationFinishListener(OnHeaderAnimationFinishListener listener) {
        this.listener = listener;
    }

    void playCollectAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.05f, 1f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }
        });
        set.start();
    }
}
