// Stand-in for Google Mobile Ads' internal engine type (com.google.android.gms.internal.ads.zzwc).
package com.google.android.gms.internal.ads;

public interface zzwc {
    void zzmd();
}
