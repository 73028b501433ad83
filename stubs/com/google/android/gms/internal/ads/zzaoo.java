// Stand-in for Google Mobile Ads' internal callback type (com.google.android.gms.internal.ads.zzaoo).
package com.google.android.gms.internal.ads;

public interface zzaoo {
    void zze(Object obj);
}
