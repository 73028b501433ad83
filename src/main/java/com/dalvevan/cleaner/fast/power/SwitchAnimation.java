/*
 * Strategy that replaces the old ad view with the current one inside an ExpressAdView and runs
 * onEnd when the switch is done.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

interface SwitchAnimation {
    void play(final ExpressAdView adView, final View old, final View cur, final Runnable onEnd);
}
