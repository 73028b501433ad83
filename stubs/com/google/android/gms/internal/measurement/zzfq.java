// Stand-in for Firebase measurement's internal proto types (com.google.android.gms.internal.measurement.zzfq).
package com.google.android.gms.internal.measurement;

public final class zzfq {
    public static final class zzb {
        public static final class zzb_2 {
        }
    }
}
