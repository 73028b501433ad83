/*
 * Takes a zzuu and registers the zzf.g handler under "/log" and the zzf.o handler under "/result".
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.ads.internal.gmsg.zzf;
import com.google.android.gms.internal.ads.zzalo;
import com.google.android.gms.internal.ads.zzuu;

public final class LogAndResultGmsgRegistrar implements zzalo {
    @Override
    public final void a(Object obj) {
        zzuu zzuu = (zzuu) obj;
        zzuu.zza("/log", zzf.g);
        // This path and handler pair is the one ResultGmsgUnregistrar removes.
        zzuu.zza("/result", zzf.o);
    }
}
