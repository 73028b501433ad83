package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of app icons in the organizer guide's status bar: they pop in with the sample
 * notifications and grey out once those are organized.
 */
public class AnimatedHorizontalIcons extends LinearLayout {

    public AnimatedHorizontalIcons(Context context) {
        super(context);
    }

    public AnimatedHorizontalIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(com.dalvevan.cleaner.fast.power.R.dimen.organizer_guide_icon_size);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < AnimatedNotificationGroup.ICON_IDS.length; i++) {
            AppCompatImageView icon = new AppCompatImageView(getContext());
            icon.setImageResource(AnimatedNotificationGroup.ICON_IDS[i]);
            icon.setAlpha(0f);
            addView(icon, new LayoutParams(size, size));
            Animator pop = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f).setDuration(240);
            pop.setStartDelay(i * 60L);
            animators.add(pop);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }

    public void startFinalAnimation() {
        ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0.3f).setDuration(300).start();
    }
}
