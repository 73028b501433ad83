package com.dalvevan.cleaner.fast.power;

import android.view.animation.DecelerateInterpolator;

/**
 * Decelerating interpolator of the ad views' animations.
 */
final class DecelerateInterpolatorCompat extends DecelerateInterpolator {
}
