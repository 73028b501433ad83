/*
 * Removes the zzf.o handler under "/result" from the given zzuu, undoing that part of
 * LogAndResultGmsgRegistrar.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.ads.internal.gmsg.zzf;
import com.google.android.gms.internal.ads.zzalo;
import com.google.android.gms.internal.ads.zzuu;

public final class ResultGmsgUnregistrar implements zzalo {
    @Override
    public final void a(Object obj) {
        ((zzuu) obj).zzb("/result", zzf.o);
    }
}
