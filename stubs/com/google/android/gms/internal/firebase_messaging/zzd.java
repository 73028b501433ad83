// Stand-in for Firebase Messaging's internal throwable helper (com.google.android.gms.internal.firebase_messaging.zzd).
package com.google.android.gms.internal.firebase_messaging;

public abstract class zzd {
    public abstract void zza(Throwable th, Throwable th2);
}
