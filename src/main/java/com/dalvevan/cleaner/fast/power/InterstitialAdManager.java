/*
 * Shows interstitial ads for the FreezeInt placement, but only while a remote-config switch is on;
 * both public entry points do nothing when it is off. preloadInterstitial asks AdManager to fill
 * its cache. showInterstitial later takes the first cached ad, attaches a listener that logs
 * viewed and clicked events under the caller's placement prefix, and shows it.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

import java.util.List;

public class InterstitialAdManager {

    private static final String logTag = InterstitialAdManager.class.getSimpleName();

    /**
     *
     * @return true if ad is enabled
     */
    public static boolean isAdEnabled() {
        // Reads ad_switch under the same topic that events are logged to; the default is false, so
        // ads stay off until the config supplies true.
        return RemoteConfig.getBoolean("topic-6xvdgyor6","ad_switch",false);
    }

    /**
     * Preload interstitial if ads are enabled.
     */
    public static void preloadInterstitial() {
        if (isAdEnabled()) {
            AppLog.d(logTag, "preloadInterstitialAd");
            AdManager.preload(1, "FreezeInt");
        }
    }

    /**
     * Show interstitial ad if one is available.
     * @param activity foreground activity, may be null
     * @param placement placement string, used as prefix of the logged events.
     */
    public static void showInterstitial(Activity activity, final String placement) {
        if (isAdEnabled()) {
            AppLog.d(logTag, "showInterstitialAd : start");
            List<InterstitialAd> list = AdManager.getCachedAds("FreezeInt");
            if (list != null && !list.isEmpty()) {
                AppLog.d(logTag, "showInterstitialAd : show interstitial ad");
                // Takes the first cached ad; assigning its listener replaces any listener set
                // earlier.
                final InterstitialAd ad = list.get(0);
                ad.listener = new InterstitialAd.Listener() {
                    @Override
                    public final void onViewed() {
                        // For placement "Boost" this logs "Boost_interstitial_viewed".
                        logEvent(placement + "_interstitial_viewed");
                    }

                    @Override
                    public final void onDisplayed() {
                    }

                    @Override
                    public final void onClicked() {
                        logEvent(placement + "_interstitial_clicked");
                    }

                    @Override
                    public final void onClosed() {
                        // The ad is released only on close.
                        ad.release();
                    }
                };

                // With no activity the ad uses its no-argument show; otherwise it is shown over
                // that activity with ANIM_NULL.
                if (activity == null) {
                    ad.show();
                } else {
                    ad.show(activity, InterstitialAd.AnimType.ANIM_NULL);
                }
            } else {
                AppLog.d(logTag, "showInterstitialAd : no ad");
            }
        }
    }

    public static void logEvent(String event) {
        TopicEventLogger.logEvent("topic-6xvdgyor6", event);
    }

}
