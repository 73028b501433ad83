/*
 * Calls onRewardedVideoAdLeftApplication() on the zzboh field of the given zztt, and does nothing
 * when that field is null.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zztt;

public final class RewardedVideoLeftApplicationListener implements AdEventHandler {
    @Override
    public final void onAdEvent(zztt zztt) throws RemoteException {
        if (zztt.zzboh != null) {
            zztt.zzboh.onRewardedVideoAdLeftApplication();
        }
    }
}
