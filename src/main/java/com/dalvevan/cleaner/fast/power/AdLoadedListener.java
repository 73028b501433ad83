/*
 * Calls onAdLoaded() on the zzxs field of the given zztt, and does nothing when that field is
 * null.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zztt;

public final class AdLoadedListener implements AdEventHandler {
    @Override
    public final void onAdEvent(zztt zztt) throws RemoteException {
        if (zztt.zzxs != null) {
            zztt.zzxs.onAdLoaded();
        }
    }
}
