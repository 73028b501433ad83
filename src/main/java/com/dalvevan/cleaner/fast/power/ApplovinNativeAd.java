/*
 * Wraps an AppLovinNativeAd for a native ad view. The getters read its text and image values, and
 * registerViews gives each supplied view a click listener that opens the ad's click target and
 * reports the click. release drops the reference, after which clicks are ignored.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class ApplovinNativeAd extends BaseNativeAd {
    private Context context;
    private AppLovinNativeAd nativeAd;

    public ApplovinNativeAd(Context paramContext, AdVendorConfig paramConfig, AppLovinNativeAd paramNativeAd) {
    	super(paramConfig);
        this.context = paramContext;
        this.nativeAd = paramNativeAd;
    }

    public final void release() {
        super.release();
        // The getters read nativeAd without a null check, so they must not be called after this.
        // The click handler does check for null.
        this.nativeAd = null;
    }

    public final void registerViews(List<View> paramList) {
        // nativeAd.g() is called once, before any listener is attached.
        nativeAd.g();
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext()) {
            ((View)localIterator.next()).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View paramAnonymousView) {
                    AdLog.info("AcbAppLovinAd_TAG", "onRegister().onClick()");
                    // Views stay clickable after release, and this check turns such clicks into a
                    // logged no-op.
                    if (nativeAd == null) {
                        AdLog.info("AcbAppLovinAd_TAG", "onRegister().onClick(), nativeInfo is null");
                        return;
                    }
                    nativeAd.launchClickTarget(context);
                    ApplovinNativeAd.this.notifyAdClicked();
                    AdLog.info("AcbAppLovinAd_TAG", "onRegister().onClick(), startActivity()");
                }
            });
        }
    }

    public final String getTitle() {
        return this.nativeAd.b();
    }

    public final String getBody() {
        return this.nativeAd.a();
    }

    /**
     * This wrapper supplies no subtitle, so an empty string is returned; getDetailText does the
     * same.
     */
    public final String getSubtitle() {
        return "";
    }

    public final String getIconUrl() {
        return this.nativeAd.d();
    }

    public final String getImageUrl() {
        return this.nativeAd.e();
    }

    public final String getCallToAction() {
        return this.nativeAd.c();
    }

    public final String getDetailText() {
        return "";
        
    }

    public final void unregisterViews() {
    }

	/**
	 * A view counts as incomplete only when it lacks an icon view.
	 */
	@Override
	public boolean isAdViewIncomplete(NativeAdView2 paramNativeAdView) {
		return paramNativeAdView.getAdIconView() == null;
	}
}
