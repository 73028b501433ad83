package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvevan.cleaner.fast.power.ExpandingNotificationItem;
import com.dalvevan.cleaner.fast.power.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The organizer guide's stack of sample notifications: they drop in one by one and dim (first
 * animation), slide up into the header, and finally fade away (second animation).
 */
public class AnimatedNotificationGroup extends FrameLayout {
    public static final int[] ICON_IDS = {R.drawable.organizer_demo_icon_a, R.drawable.organizer_demo_icon_b,
            R.drawable.organizer_demo_icon_c};

    private final List<ExpandingNotificationItem> items = new ArrayList<>();
    private OnAnimationFinishListener listener;

    public interface OnAnimationFinishListener {
        void onFirstAnimationFinished();

        void onSecondAnimationFinished();
    }

    public AnimatedNotificationGroup(Context context) {
        super(context);
    }

    public AnimatedNotificationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        removeAllViews();
        items.clear();
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.bu) + getResources().getDimensionPixelSize(R.dimen.c9);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < ICON_IDS.length; i++) {
            ExpandingNotificationItem item = new ExpandingNotificationItem(getContext(), ICON_IDS[i]);
            item.setAlpha(0f);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = i * rowHeight;
            addView(item, params);
            items.add(item);
            AnimatorSet itemAnimator = new AnimatorSet();
            itemAnimator.playSequentially(item.createEntranceAnimator(i), item.createAnimator(0, 0));
            animators.add(itemAnimator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFirstAnimationFinished();
                }
            }
        });
        set.start();
    }

    /** Slides every row up to the header; the header then plays its own animation. */
    public void animateIntoHeader(final AnimatedNotificationHeader header) {
        List<Animator> animators = new ArrayList<>();
        for (ExpandingNotificationItem item : items) {
            AnimatorSet itemAnimator = new AnimatorSet();
            itemAnimator.playSequentially(item.createSlideAnimator(header.getY() - getY()),
                    ObjectAnimator.ofFloat(item, "alpha", 1f, 0f).setDuration(150));
            animators.add(itemAnimator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                header.playCollectAnimation();
            }
        });
        set.start();
    }

    public void startFinalAnimation() {
        Animator fade = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(300);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSecondAnimationFinished();
                }
            }
        });
        fade.start();
    }
}
