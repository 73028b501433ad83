package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

/**
 * The app's default animation easing (fast out, slow in).
 */
public class AnimatorDefaults extends FastOutSlowInInterpolator {
}
