/*
 * Wraps a PublisherAdView as a banner ad. The constructor routes the view's open event to
 * notifyAdClicked, getAdView hands that same view to callers, and release tears the view down on
 * the main thread.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class AdmobBannerAd extends BaseBannerAd {
    private PublisherAdView adView;

	public AdmobBannerAd(AdVendorConfig paramConfig, PublisherAdView paramPublisherAdView) {
        super(paramConfig);
        this.adView = paramPublisherAdView;
        // Opening the ad is the only event this listener reports, and it is treated as the click
        // signal.
        this.adView.setAdListener(new AdListener() {
            @Override
            public final void onAdOpened() {
                super.onAdOpened();
                AdmobBannerAd.this.notifyAdClicked();
            }
        });
    }

    public final View getAdView(Context paramContext) {
        return this.adView;
    }

    public final void release() {
        // The teardown is posted to the main looper, so super.release() runs at once on the
        // calling thread while the listener reset and destroy run later on the UI thread. Posted
        // runnables run one after another, so the null check makes any later release skip the
        // teardown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (adView != null) {
                    adView.setAdListener(null);
                    adView.a.destroy();
                    adView = null;
                }
            }
        });
        super.release();
    }
}
