/*
 * Reward ad that relays the AdEventListener callbacks of the shared AdmobRewardManager into its
 * own notify methods. On release it detaches itself from that manager under the one static name
 * rewardAdName.
 */
package com.dalvevan.cleaner.fast.power;

public final class AdmobRewardAd extends BaseRewardAd implements BaseAdManager.AdEventListener{

    public AdmobRewardAd(AdVendorConfig paramConfig) {
    	super(paramConfig);
    }

     
	@Override
    public final void release() {
        super.release();
        AdLog.debug("AcbAdmobRewardAd", "on Ad released");
        // Every Admob reward ad is released under the single static name rewardAdName, not a
        // per-placement key. This is the same name the manager reports all its events under.
        AdmobRewardManager.getInstance().releaseAd(AdmobRewardManager.rewardAdName, this);
    }

	@Override
	public void onAdError(AdError paramAdError) {
		notifyAdFailed();
	}

	@Override
	public void notifyAdClicked() {
		super.notifyAdClicked();
	}
	
	@Override
	public void onAdRewarded() {
		notifyAdRewarded();
	}

	@Override
	public void onAdDisplayed() {
		notifyAdDisplayed();
	}

	@Override
	public void onAdClicked() {
		super.notifyAdClicked();
	}

	@Override
	public void onAdClosed() {
		notifyAdClosed();
	}


}
