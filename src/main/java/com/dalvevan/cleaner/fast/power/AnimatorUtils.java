package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Entry animators of list rows: the row slides in from the right by a fraction of the list (or
 * row) width while it fades in. The adapter plays them when it first binds the row.
 */
public class AnimatorUtils {
    static final long DURATION = 300L;

    public static void addSlideInAnimator(List<Animator> animators, View view, RecyclerView list, float fraction) {
        addSlideIn(animators, view, list != null ? list.getWidth() : view.getWidth(), fraction, DURATION);
    }

    public static void addEntryAnimator(List<Animator> animators, View view, RecyclerView list, float fraction) {
        addSlideInAnimator(animators, view, list, fraction);
    }

    public static void addAnimators(List<Animator> animators, View view, int position, float fraction) {
        addSlideIn(animators, view, view.getWidth(), fraction, DURATION);
    }

    public static void addItemAnimators(List<Animator> animators, View view, int position, float fraction) {
        addAnimators(animators, view, position, fraction);
    }

    public static void addItemAnimation(List<Animator> animators, View view, long duration, float fraction) {
        addSlideIn(animators, view, view.getWidth(), fraction, duration);
    }

    private static void addSlideIn(List<Animator> animators, View view, int width, float fraction, long duration) {
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        Animator slide = ObjectAnimator.ofFloat(view, "translationX", width * fraction, 0f);
        Animator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        slide.setDuration(duration);
        fade.setDuration(duration);
        slide.setInterpolator(new AnimatorDefaults());
        animators.add(slide);
        animators.add(fade);
    }
}
