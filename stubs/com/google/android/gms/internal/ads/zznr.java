// Stand-in for Google Mobile Ads' internal value merger (com.google.android.gms.internal.ads.zznr).
package com.google.android.gms.internal.ads;

public abstract class zznr {
    public abstract String zzd(String first, String second);
}
