// Stand-in for Firebase measurement's internal service holder (com.google.android.gms.measurement.internal.zzbt):
// one per process; events are only logged.
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public final class zzbt {
    private static zzbt instance;
    public final AppMeasurement i;
    private final zzcs events = new zzcs();

    private zzbt() {
        i = new AppMeasurement(this);
    }

    public static synchronized zzbt a(Context context, zzak params) {
        if (instance == null) {
            instance = new zzbt();
        }
        return instance;
    }

    public zzcs c() {
        return events;
    }
}
