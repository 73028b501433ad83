/*
 * Receives native ad load results for ChargingReportActivity and builds an ad view from the first
 * ad into the activity's ad container. Both callbacks clear the activity's adLoader so that a
 * later load can start. Every received ad goes into the activity's list, and onDestroy releases
 * them. The listener shares adLoaded and heightAnimator with the activity, so the container's
 * height expansion starts only once the ad and the slide-up animation are both ready.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

final class AdLoadListener implements AdLoader2.AdLoadListener {
    final ChargingReportActivity activity;

    AdLoadListener(ChargingReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReceived(List<NativeAd> nativeAds) {
        // Clearing the loader first marks that no load is in progress, which lets the ad's click
        // handler start a fresh one.
        activity.adLoader = null;

        if (nativeAds == null || nativeAds.isEmpty()) {
            return;
        }

        activity.nativeAds.addAll(nativeAds);

        NativeAdView2 adView = new NativeAdView2(activity);
        View adLayoutView = LayoutInflater.from(activity).inflate(R.layout.g2, null);
        adView.setContentView(adLayoutView);
        adView.setAdActionView(adLayoutView.findViewById(R.id.id));
        adView.setAdBodyView((TextView) adLayoutView.findViewById(R.id.ii));

        AcbNativeAdIconView adIconView = (AcbNativeAdIconView) adLayoutView.findViewById(R.id.ig);
        adIconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adView.setAdIconView(adIconView);

        adView.setAdTitleView((TextView) adLayoutView.findViewById(R.id.ij));

        AcbNativeAdPrimaryView adPrimaryView = (AcbNativeAdPrimaryView) adLayoutView.findViewById(R.id.ih);
        final ViewGroup.LayoutParams adPrimaryParams = adPrimaryView.getLayoutParams();
        // The primary view's height is the content width divided by 1.9, so a panel 950 px wide
        // gives 500 px. The activity's height animation grows the panel by this same figure plus
        // padding.
        adPrimaryParams.height = (int) (activity.contentView.getWidth() / 1.9f);
        adPrimaryView.setLayoutParams(adPrimaryParams);
        adPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adView.setAdPrimaryView(adPrimaryView);
        adView.setAdChoiceView((ViewGroup) adLayoutView.findViewById(R.id.ak));
        // Only the first ad gets a click handler and is bound. A click starts a new load unless
        // one is already running, and that load's result replaces this ad in the container.
        nativeAds.get(0).clickListener = new NativeAd.AdClickListener() {
            @Override
            public void onAdClicked() {
                if (activity.adLoader == null) {
                    activity.adLoader = AdLoaderFactory.createLoader("CableReport");
                    activity.adLoader.load(new com.dalvevan.cleaner.fast.power.AdLoadListener(activity));
                }
                Analytics.logEvent("charging_report_ads_clicked");
                WifiPrefs.reportWifiEvent("charging_report_ad_clicked");
                Analytics2.logEvent("topic-1523342656474-160", "charging_report_ads_clicked");
            }
        };
        adView.bindNativeAd(nativeAds.get(0));
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
        activity.adLoaded = true;
        // heightAnimator stays null until the slide-up ends. In that case setting adLoaded is
        // enough, because the activity starts the expansion itself.
        if (activity.heightAnimator != null) {
            if (!activity.isFinishing()) {
                activity.heightAnimator.start();
            }
        }
        Analytics.logEvent("charging_report_ads_viewed");
        WifiPrefs.reportWifiEvent("charging_report_ad_viewed");
        AlertEventTracker.logTopicSubtype("charging_report_ad_viewed");
        Analytics2.logEvent("topic-1523342656474-160", "charging_report_ads_viewed");
    }

    @Override
    public void onAdFinished(AdError adError) {
        activity.adLoader = null;
    }
}
