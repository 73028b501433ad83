/*
 * Completion step that switchAdView hands to SwitchStyle.play. For native flash ads it starts the
 * flashing button when the vendor config enables it. For other ads it logs and reports an
 * ad_show_success event, once per ad instance. In every case it then releases the previous ad,
 * calls the view's onAdShown and resets the switch state.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 当ExpressAd展示成功时的回调
 */
final class ShowSuccessTask implements Runnable {
    final ExpressAdView expressAdView;
    final ExpressAdView.ShownAd previousAd;

    ShowSuccessTask(ExpressAdView expressAdView, ExpressAdView.ShownAd previousAd) {
        this.expressAdView = expressAdView;
        this.previousAd = previousAd;
    }

    @Override
    public final void run() {
        if (expressAdView.shownAd.ad instanceof FlashNativeAdView) {
            FlashNativeAdView flashNativeAdView =
                    (FlashNativeAdView) expressAdView.shownAd.ad;
            // Skipped when the native ad was already destroyed or has no bubble view.
            if (!flashNativeAdView.destroyed && flashNativeAdView.flashBubble != null) {
                ExpressVendorConfig flashVendorConfig = (ExpressVendorConfig)
                        flashNativeAdView.getVendorConfig();
                ExpressVendorConfig.FlashButtonConfig bubble =
                        ((FlashAdConfig.FlashAdParams) flashVendorConfig.params).flashButton;
                if (bubble.enabled) {
                    flashNativeAdView.flashBubble.setNeedBubble(bubble.needBubble);
                    flashNativeAdView.flashBubble.startFlash();
                    // The handler and FlashRunnable are stored on the ad itself before the
                    // bubble's animation listener is attached.
                    flashNativeAdView.handler = new Handler();
                    flashNativeAdView.flashRunnable = new FlashRunnable(flashNativeAdView);
                    flashNativeAdView.flashBubble
                            .setAnimationStateListener(
                                    new FlashBubbleListener(flashNativeAdView, bubble));
                }
            }
        } else {
            // showReported keeps the event from being sent twice for the same ad instance. The
            // same parameters go to the event logger, the info log and the reporter.
            if (!expressAdView.shownAd.ad.showReported) {
                ExpressAdView.ShownAd animatingAd = expressAdView.shownAd;
                Map<String, String> adParams = new HashMap<>();
                adParams.put("placement_name", expressAdView.shownAd.ad.getVendorConfig().placementName);
                adParams.put("vendor", expressAdView.shownAd.ad.getVendorConfig().vendor.name);
                adParams.put("adtype", expressAdView.shownAd.ad.getVendorConfig().params.adTypeName);
                AdEventLogger.appendExtras(adParams, expressAdView.shownAd.ad.getVendorConfig().extras);
                AdEventLogger.logEvent("ad_show_success", adParams, 1);
                InfoLogger.log("AcbAds_Info_ExpressAdViewShown",
                        "shown_success", expressAdView.shownAd.ad.getVendorConfig().placementName +
                                "$& ExpressAdView shown success");
                AdEventReporter.Holder.getInstance().report("ad_show_success", adParams,
                        expressAdView.shownAd.ad.getExtraInfo());
                expressAdView.shownAd.ad.showReported = true;
            }
        }
        // The previous ad is released only here, after the new one is presented, so it stays
        // usable during the animation.
        if (previousAd != null) {
            previousAd.ad.release();
            previousAd.view.animate().setListener(null);
        }
        if (expressAdView.adViewListener != null) {
            expressAdView.adViewListener.onAdShown();
        }
        // This runs last: it clears the switching flag and rearms the auto-switch timer in
        // ExpressAdView.
        expressAdView.resetSwitchState();
    }
}
