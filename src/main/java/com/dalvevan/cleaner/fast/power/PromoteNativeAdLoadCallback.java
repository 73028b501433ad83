/*
 * Receives the result of a native ad load started by a click in NativeAdHelper. On success the
 * first ad is recorded in shownAds, made current and displayed through the callback. If the helper
 * was destroyed while the load ran, every received ad is released instead.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

final class PromoteNativeAdLoadCallback implements AdLoader2.AdLoadListener {

    final NativeAdHelper helper;
    final Runnable callback;

    PromoteNativeAdLoadCallback(NativeAdHelper nativeAdHelper, Runnable callback) {
        helper = nativeAdHelper;
        this.callback = callback;
    }

    @Override
    public final void onAdReceived(List<NativeAd> ads) {
        // A null or empty result shows nothing, and the current ad stays displayed.
        if (ads == null || ads.isEmpty()) {
            return;
        }

        if (helper.destroyed) {
            for (NativeAd ad : ads) {
                ad.release();
            }
        } else {
            helper.shownAds.add(ads.get(0));
            helper.currentAd = ads.get(0);
            callback.run();
            Logger.log("PROMOTE_NATIVE_AD_HELPER", "loadNewNativeAd(), onAdReceived(), load success");
        }
    }

    @Override
    public final void onAdFinished(AdError hsError) {
        // Clearing adLoader lets the next click poll or start a new load, and String.valueOf
        // prints "null" when no error is given.
        helper.adLoader = null;
        Logger.log("PROMOTE_NATIVE_AD_HELPER", "loadNewNativeAd(), onAdFinished(), hsError = " + String.valueOf(hsError));
    }
}
