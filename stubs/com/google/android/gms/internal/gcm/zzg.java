// Stand-in for GCM's internal throwable helper (com.google.android.gms.internal.gcm.zzg).
package com.google.android.gms.internal.gcm;

public abstract class zzg {
    public abstract void zzd(Throwable th, Throwable th2);
}
