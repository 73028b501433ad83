// Stand-in for the appcloudbox ads SDK's banner-ad base.
package com.dalvevan.cleaner.fast.power;

public class BaseBannerAd extends BaseAd {
    public BaseBannerAd(AdVendorConfig config) {
        super(config);
    }
}
