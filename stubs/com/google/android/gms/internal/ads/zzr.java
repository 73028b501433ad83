// Stand-in for Google Mobile Ads' internal network request type (com.google.android.gms.internal.ads.zzr).
package com.google.android.gms.internal.ads;

public abstract class zzr<T> {
}
