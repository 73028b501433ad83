// Stand-in for the appcloudbox ads SDK's native-ad base.
package com.dalvevan.cleaner.fast.power;

public abstract class BaseNativeAd extends BaseAd {
    public BaseNativeAd(AdVendorConfig config) {
        super(config);
    }

    /** Whether the container lacks a view this vendor needs. */
    public abstract boolean isAdViewIncomplete(NativeAdView2 adView);
}
