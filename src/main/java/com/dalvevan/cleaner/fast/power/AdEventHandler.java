/*
 * Single-method callback taking a zztt, implemented by the ad and rewarded-video listener classes
 * here.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zztt;

public interface AdEventHandler {
    void onAdEvent(zztt zztt) throws RemoteException;
}
