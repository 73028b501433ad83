/*
 * Wraps an AppLovinAdView as a banner ad. The click listener turns clicks into notifyAdClicked,
 * getAdView returns the view, and release detaches the listener and calls bannerView.b().
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;

public final class ApplovinBannerAd extends BaseBannerAd {
    private AppLovinAdView bannerView;

    public ApplovinBannerAd(AdVendorConfig paramConfig, AppLovinAdView paramAdView) {
        super(paramConfig);
        this.bannerView = paramAdView;
        
        paramAdView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public final void adClicked(AppLovinAd paramAppLovinAd) {
                AdLog.debug("AcbApplovinBannerAd", "Banner Clicked");
                ApplovinBannerAd.this.notifyAdClicked();
            }
        });
    }

    public final View getAdView(Context paramContext) {
        return this.bannerView;
    }

    public final void release() {
        super.release();
        // The field is never cleared and the work runs at once on the caller's thread, so calling
        // release twice repeats both calls on the same view.
        if (this.bannerView != null) {
        	bannerView.setAdClickListener(null);
            this.bannerView.b();
        }
    }
}
