package com.dalvevan.cleaner.fast.power;

import android.view.animation.Interpolator;

/**
 * How an ItemAdapter animates items in: whether it does, for how long (ms) and with which
 * interpolator.
 */
public final class AdapterConfig {
    public long duration;
    public boolean enabled;
    public Interpolator interpolator;

    public AdapterConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdapterConfig setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }
}
