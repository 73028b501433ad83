package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.animation.LinearOutSlowInInterpolator;

/**
 * Easing that starts at full speed and settles gently.
 */
public class PulseInterpolator extends LinearOutSlowInInterpolator {
}
