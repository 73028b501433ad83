/*
 * Callback that casts its argument to zzwb, calls zzakb.a(), then calls zzmd() on the same object
 * viewed as zzwc.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.ads.zzakb;
import com.google.android.gms.internal.ads.zzaoo;
import com.google.android.gms.internal.ads.zzwb;
import com.google.android.gms.internal.ads.zzwc;

public final class AdsInitializer implements zzaoo {
    @Override
    public final void zze(Object obj) {
        // An argument that is not a zzwb throws ClassCastException here, before either call runs.
        zzwb engine = (zzwb) obj;
        zzakb.a();
        ((zzwc) engine).zzmd();
    }
}
