/*
 * Rewarded ad that relays ApplovinRewardedVideoManager events to its own notify methods. On
 * release it detaches from that manager, keyed by its first vendor key.
 */
package com.dalvevan.cleaner.fast.power;

public final class ApplovinRewardedVideoAd extends BaseRewardAd implements BaseAdManager.AdEventListener {
    
	public void release() {
		// The ad detaches from the manager before the base release runs.
		ApplovinRewardedVideoManager.getInstance().releaseAd(config.vendorKeys[0], this);
        super.release();
    }
	
	public ApplovinRewardedVideoAd(AdVendorConfig paramConfig) {
    	super(paramConfig);
    	
    }

	@Override
	public void onAdError(AdError paramAdError) {
		// The AdError detail is not passed on.
		notifyAdFailed();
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
		notifyAdClicked();
	}

	@Override
	public void onAdClosed() {
		notifyAdClosed();
	}

}
