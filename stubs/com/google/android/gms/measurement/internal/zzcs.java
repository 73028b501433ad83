// Stand-in for Firebase measurement's internal event logger (com.google.android.gms.measurement.internal.zzcs): logs only.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;

public final class zzcs {
    private static final String TAG = "FA";
    private final Clock clock = System::currentTimeMillis;

    /** setMeasurementEnabled */
    public void a(boolean enabled) {
        Log.d(TAG, "measurement enabled: " + enabled);
    }

    /** logEvent */
    public void a(String origin, String name, Bundle params, boolean fromApp, long timestampMillis) {
        Log.d(TAG, "event " + origin + "/" + name + " " + params + " at " + timestampMillis);
    }

    public Clock l() {
        return clock;
    }

    public interface Clock {
        /** currentTimeMillis */
        long a();
    }
}
