// Stand-in for Google Mobile Ads' internal engine type (com.google.android.gms.internal.ads.zzwb).
package com.google.android.gms.internal.ads;

public interface zzwb {
}
