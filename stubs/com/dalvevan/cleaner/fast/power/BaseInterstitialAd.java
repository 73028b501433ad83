// Stand-in for the appcloudbox ads SDK's interstitial-ad base.
package com.dalvevan.cleaner.fast.power;

public class BaseInterstitialAd extends BaseAd {
    public BaseInterstitialAd(AdVendorConfig config) {
        super(config);
    }
}
