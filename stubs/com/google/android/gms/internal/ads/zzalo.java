// Stand-in for Google Mobile Ads' internal callback type (com.google.android.gms.internal.ads.zzalo).
package com.google.android.gms.internal.ads;

public interface zzalo {
    void a(Object obj);
}
