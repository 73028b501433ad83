// Stand-in for Google Mobile Ads' internal gmsg handlers (com.google.android.gms.ads.internal.gmsg.zzf).
package com.google.android.gms.ads.internal.gmsg;

public final class zzf {
    public static final Object g = new Object();
    public static final Object o = new Object();
}
