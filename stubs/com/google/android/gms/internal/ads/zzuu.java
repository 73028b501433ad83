// Stand-in for Google Mobile Ads' internal gmsg handler registry (com.google.android.gms.internal.ads.zzuu).
package com.google.android.gms.internal.ads;

public interface zzuu {
    void zza(String path, Object handler);

    void zzb(String path, Object handler);
}
