// Stand-in for the appcloudbox AdMob rewarded-video adapter
// (net.appcloudbox.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter): a loader holding its vendor config.
package net.appcloudbox.ads.adadapter.AdmobRewardedVideoAdapter;

import com.dalvevan.cleaner.fast.power.AdVendorConfig;
import com.dalvevan.cleaner.fast.power.BaseAdManager;

public class AdmobRewardedVideoAdapter implements BaseAdManager.AdLoader {
    public final AdVendorConfig vendorConfig;

    public AdmobRewardedVideoAdapter(AdVendorConfig vendorConfig) {
        this.vendorConfig = vendorConfig;
    }
}
