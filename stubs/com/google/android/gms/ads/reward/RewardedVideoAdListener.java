// Stand-in for Google Mobile Ads' RewardedVideoAdListener (com.google.android.gms.ads.reward.RewardedVideoAdListener),
// members under their shrunk names.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** onRewardedVideoAdLoaded */
    void a();

    /** onRewardedVideoAdOpened */
    void b();

    /** onRewardedVideoStarted */
    void c();

    /** onRewardedVideoAdClosed */
    void d();

    /** onRewardedVideoAdLeftApplication */
    void e();

    /** onRewardedVideoCompleted */
    void f();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
