/*
 * Fills the alert's ad area once a native ad load returns, and clears the alert's pending-loader
 * field on every outcome so another load can be started. The first received ad is bound into a
 * freshly inflated ad layout, and contentReady is set so the expanding slide may run. Whichever of
 * this callback and AlertShowListener sees the other's state second is the one that starts that
 * slide.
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

final class AdLoadCallback implements AdLoader2.AdLoadListener {
    final NotificationOrganizerAlertView alertView;

    AdLoadCallback(NotificationOrganizerAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public final void onAdReceived(List<NativeAd> list) {
        // Clearing the loader first matters because the click handler below and the alert's show
        // sequence only create a new loader while this field is null.
        alertView.adLoader = null;
        StringBuilder sb = new StringBuilder("onAdReceived list = ");
        sb.append(list);
        Logger.log(sb.toString());
        if (list != null && !list.isEmpty()) {
            // Every received ad is kept so dismiss can release them all, even though only the
            // first one is displayed.
            alertView.adItems.addAll(list);
            NativeAdView2 nativeAdView = new NativeAdView2(AppContext.getContext());
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.gn, null);
            nativeAdView.setContentView(view);
            nativeAdView.setAdActionView(view.findViewById(R.id.a3_));
            nativeAdView.setAdBodyView((TextView) view.findViewById(R.id.a3c));
            AcbNativeAdIconView nativeAdIconView = (AcbNativeAdIconView) view.findViewById(R.id.a3a);
            nativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
            nativeAdView.setAdIconView(nativeAdIconView);
            nativeAdView.setAdTitleView((TextView) view.findViewById(R.id.a3d));
            AcbNativeAdPrimaryView nativeAdPrimaryView = (AcbNativeAdPrimaryView) view.findViewById(R.id.a3b);
            ViewGroup.LayoutParams layoutParams = nativeAdPrimaryView.getLayoutParams();
            // The primary image is sized to a 1.9 to 1 ratio of the card width, so a card 950
            // pixels wide gives a 500 pixel tall image.
            layoutParams.height = (int) (((float) alertView.cardView.getWidth()) / 1.9f);
            nativeAdPrimaryView.setLayoutParams(layoutParams);
            nativeAdPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            nativeAdView.setAdPrimaryView(nativeAdPrimaryView);
            nativeAdView.setAdChoiceView((ViewGroup) view.findViewById(R.id.ak));

            (list.get(0)).clickListener = new NativeAd.AdClickListener() {
                @Override
                public final void onAdClicked() {
                    // A click requests a fresh ad only when no load is already in flight, so
                    // repeated clicks do not stack loaders.
                    if (alertView.adLoader == null) {
                        alertView.adLoader = AdLoaderFactory.createLoader("PromoteCard");
                        alertView.adLoader.load(new AdLoadCallback(alertView));
                    }
                    Analytics.logEvent("NotiOrganizer_Alert_Ads_Viewed");
                }
            };

            nativeAdView.bindNativeAd((NativeAd) list.get(0));
            // Old ad views are removed so a reloaded ad replaces the previous one instead of being
            // added beside it.
            alertView.adContainer.removeAllViews();
            alertView.adContainer.addView(nativeAdView);
            alertView.contentReady = true;
            // If the drop-in has already finished and built the slide animator, and the alert is
            // still visible, the expansion starts here; otherwise AlertShowListener starts it when
            // it finds contentReady set.
            if (alertView.slideAnimator != null && alertView.visible) {
                alertView.slideAnimator.start();
            }

            Analytics.logEvent("NotiOrganizer_Alert_Ads_Viewed");
        }

    }

    @Override
    public final void onAdFinished(AdError adError) {
        alertView.adLoader = null;
    }
}
