package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * AnimatorUtils under the name the card rows use.
 */
public class AnimationUtils2 extends AnimatorUtils {

    public static void addEnterAnimator(List<Animator> animators, View view, RecyclerView list, float fraction) {
        addSlideInAnimator(animators, view, list, fraction);
    }
}
