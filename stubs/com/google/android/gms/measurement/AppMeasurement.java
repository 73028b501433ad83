// Stand-in for Firebase's AppMeasurement (com.google.android.gms.measurement.AppMeasurement).
package com.google.android.gms.measurement;

import com.google.android.gms.measurement.internal.zzbt;

public final class AppMeasurement {
    public final zzbt a;

    public AppMeasurement(zzbt measurement) {
        this.a = measurement;
    }
}
