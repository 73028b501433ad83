// Stand-in for Firebase measurement's internal init parameters (com.google.android.gms.measurement.internal.zzak).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzak {
    public static zzak a(Bundle extras) {
        return new zzak();
    }
}
