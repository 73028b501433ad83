/*
 * Keeps process-wide timestamps and a done page name that decide whether an interstitial from the
 * "Wire" placement may be shown right after a back press. It also preloads such an ad and shows it
 * from the cache. recordBackPressed stamps the press that canShowAd checks, and
 * InterstitialAdHelper stamps the viewed time.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;

public final class InterstitialAdUtil {

    /**
     * Must be non-empty for canShowAd to pass.
     */
    private static String donePageName;

    /**
     * At 0, canShowAd fails until a back press is recorded. A viewed time of 0 lets the interval
     * check pass.
     */
    private static long lastBackPressTime = 0;
    private static long lastViewedTime = 0;


    public static void recordBackPressed() {
        lastBackPressTime = System.currentTimeMillis();
        Logger.log("MainInterstitialAdUtil", "logDonePageBackPressed, time = " + lastBackPressTime);
    }

    public static void recordInterstitialViewed() {
        lastViewedTime = System.currentTimeMillis();
        Logger.log("MainInterstitialAdUtil", "logDonePageInterstitialAdViewed, time = " + lastViewedTime);
    }

    /**
     * Requires a done page name, a back press at most 500 ms before time, at least 5000 ms since
     * the last viewed interstitial, and the remote switch. Example: a back press at 10000, a view
     * at 6000 and time 10300 give 300 (confirmed) but 4300 (too soon), so the result is false.
     */
    public static boolean canShowAd(long time) {
        if (!TextUtils.isEmpty(donePageName)) {
            boolean isDonePageConfirmed = time - lastBackPressTime <= 500;
            Logger.log("MainInterstitialAdUtil", "isDonePageConfirmed = " + isDonePageConfirmed + ", interval is " + (time - lastBackPressTime));
            if (isDonePageConfirmed) {
                boolean isAdIntervalEnable = time - lastViewedTime >= 5000;
                Logger.log("MainInterstitialAdUtil", "isAdIntervalEnable = " + isAdIntervalEnable + ", interval is " + (time - lastViewedTime));
                if (isAdIntervalEnable && isSwitchEnabled()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isSwitchEnabled() {
        // Off unless remote config turns it on.
        return RemoteConfig.getBoolean("topic-1526458270563-262", "switch", false);
    }

    public static void  setDonePageName(String donePageName) {
        InterstitialAdUtil.donePageName = donePageName;
    }

    public static String getDonePageName() {
        return donePageName;
    }

    public static void preloadAd() {
        Logger.log("MainInterstitialAdUtil", "preloadMainInterstitialAd");
        // Requests one cached ad for the same placement that showAd reads.
        AdManager.preload(1, "Wire");
    }

    public static void showAd(Activity activity) {
        Logger.log("MainInterstitialAdUtil", "showInterstitialAd : start");
        // Only the first cached ad is shown; when none is cached, nothing is shown.
        List<InterstitialAd> ads = AdManager.getCachedAds("Wire");
        if (ads != null && !ads.isEmpty()) {
            Logger.log("MainInterstitialAdUtil", "showInterstitialAd : show interstitial ad");
            final InterstitialAd interstitialAd = ads.get(0);
            interstitialAd.listener = new InterstitialAd.Listener() {
                @Override
                public void onViewed() {
                    EventTracker.track("topic-1526458270563-262", "back_main_interstitial_ad_viewed");
                }

                @Override
                public void onDisplayed() {

                }

                @Override
                public void onClicked() {
                    EventTracker.track("topic-1526458270563-262", "back_main_interstitial_ad_clicked");
                }

                @Override
                public void onClosed() {
                    // The ad is released once it closes.
                    interstitialAd.release();
                }
            };
            interstitialAd.show(activity, InterstitialAd.AnimType.ANIM_NULL);
        } else {
            Logger.log("MainInterstitialAdUtil", "showInterstitialAd : no ad");
        }
    }
}
