// Stand-in for Firebase measurement's internal byte iterator (com.google.android.gms.internal.measurement.zzuj).
package com.google.android.gms.internal.measurement;

public interface zzuj {
    boolean hasNext();

    byte nextByte();
}
