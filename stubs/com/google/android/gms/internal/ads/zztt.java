// Stand-in for Google Mobile Ads' internal event-listener holder (com.google.android.gms.internal.ads.zztt).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public final class zztt {
    public AdListener zzxs;
    public ClickListener zzbog;
    public RewardedVideoListener zzboh;

    public interface AdListener {
        void onAdClicked() throws RemoteException;

        void onAdClosed() throws RemoteException;

        void onAdImpression() throws RemoteException;

        void onAdLeftApplication() throws RemoteException;

        void onAdLoaded() throws RemoteException;

        void onAdOpened() throws RemoteException;
    }

    public interface ClickListener {
        void onAdClicked() throws RemoteException;
    }

    public interface RewardedVideoListener {
        void onRewardedVideoAdClosed() throws RemoteException;

        void onRewardedVideoAdLeftApplication() throws RemoteException;

        void onRewardedVideoAdLoaded() throws RemoteException;

        void onRewardedVideoAdOpened() throws RemoteException;

        void onRewardedVideoCompleted() throws RemoteException;

        void onRewardedVideoStarted() throws RemoteException;
    }
}
