// Stand-in for the AppLovin SDK's AppLovinInterstitialAd.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
