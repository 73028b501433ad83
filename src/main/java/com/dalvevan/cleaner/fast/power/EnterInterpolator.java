package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.animation.LinearOutSlowInInterpolator;

/**
 * Easing of entering views: fast at first, settling at the end.
 */
public class EnterInterpolator extends LinearOutSlowInInterpolator {
}
