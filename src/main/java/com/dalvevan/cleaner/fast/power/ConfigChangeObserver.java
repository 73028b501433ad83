/*
 * ContentObserver with no Handler that sets the value from zzsg.zzsy() to true whenever a change
 * is reported, whatever the selfChange argument.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.ContentObserver;

import com.google.android.gms.internal.measurement.zzsg;

public final class ConfigChangeObserver extends ContentObserver {
    public ConfigChangeObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean z) {
        zzsg.zzsy().set(true);
    }
}
