// Stand-in for Google Mobile Ads' internal thread check (com.google.android.gms.internal.ads.zzakb).
package com.google.android.gms.internal.ads;

public final class zzakb {
    public static void a() {
    }
}
