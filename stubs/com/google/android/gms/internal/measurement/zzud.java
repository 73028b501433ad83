// Stand-in for Firebase measurement's internal byte string (com.google.android.gms.internal.measurement.zzud).
package com.google.android.gms.internal.measurement;

public abstract class zzud {
    public static int zzb(byte b) {
        return b & 0xFF;
    }

    public abstract int size();

    public abstract zzuj iterator();
}
