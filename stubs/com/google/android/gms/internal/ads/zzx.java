// Stand-in for Google Mobile Ads' internal network response type (com.google.android.gms.internal.ads.zzx).
package com.google.android.gms.internal.ads;

public class zzx<T> {
}
