// Stand-in for the appcloudbox ads SDK's rewarded-ad base.
package com.dalvevan.cleaner.fast.power;

public class BaseRewardAd extends BaseAd {
    public BaseRewardAd(AdVendorConfig config) {
        super(config);
    }
}
