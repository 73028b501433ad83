/*
 * Switches ads without animation: the old view, if any, is removed at once, and onEnd runs
 * straight away.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class InstantSwitchAnimation implements SwitchAnimation {
    @Override
    public final void play(ExpressAdView adView, View old, View cur, Runnable onEnd) {
        if (old != null) {
            adView.removeView(old);
        }
        onEnd.run();
    }
}
