package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The organizer guide's shield: it grows in over the sample notifications.
 */
public class AnimatedShield extends AppCompatImageView {
    private OnAnimationFinishListener listener;

    public interface OnAnimationFinishListener {
        void onShieldAnimationFinished();
    }

    public AnimatedShield(Context context) {
        super(context);
    }

    public AnimatedShield(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onShieldAnimationFinished();
                }
            }
        });
        set.start();
    }
}
