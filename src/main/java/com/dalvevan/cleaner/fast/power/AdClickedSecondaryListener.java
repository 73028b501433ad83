/*
 * Calls onAdClicked() on the zzbog field of the given zztt rather than zzxs, and skips the call
 * when zzbog is null.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zztt;

public final class AdClickedSecondaryListener implements AdEventHandler {
    @Override
    public final void onAdEvent(zztt zztt) throws RemoteException {
        if (zztt.zzbog != null) {
            zztt.zzbog.onAdClicked();
        }
    }
}
