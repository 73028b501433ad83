/*
 * Interstitial that shows and releases itself through the ApplovinInterstitialManager singleton,
 * keyed by its first vendor key. As that manager's AdEventListener, it forwards each event to its
 * own notify methods.
 */
package com.dalvevan.cleaner.fast.power;

public final class ApplovinInterstitialAd extends BaseInterstitialAd implements BaseAdManager.AdEventListener{

    public void show() {
        AdLog.info("AcbApplovinInterstitialAd", "showAd: " + config.vendorKeys[0]);
        // Passing this lets the manager read soundEnabled from the ad when it renders.
        ApplovinInterstitialManager.getInstance().showAd(config.vendorKeys[0], this);
    }
    
    public void release() {
        super.release();
        AdLog.info("AcbApplovinInterstitialAd", "on Ad released");
        ApplovinInterstitialManager.getInstance().releaseAd(config.vendorKeys[0], this);
    }
    
    public ApplovinInterstitialAd(AdVendorConfig paramConfig) {
    	super(paramConfig);
    }

	@Override
	public final void onAdError(AdError paramAdError) {
		notifyAdFailed(paramAdError);
	}

	/**
	 * No reward event is forwarded, so this callback is left empty.
	 */
	@Override
	public final void onAdRewarded() {
		
	}

	@Override
	public final void onAdDisplayed() {
		notifyAdDisplayed();
	}

	@Override
	public final void onAdClicked() {
		notifyAdClicked();
	}

	@Override
	public final void onAdClosed() {
		notifyAdClosed();
	}

}
