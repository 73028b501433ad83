/*
 * Controls the app lock interstitial ad through remote config. shouldShowInterstitial compares the
 * given time with the last view time stored in preferences. showInterstitialAd takes the first
 * cached "FreezeInt" ad and attaches a listener that stores the view time and releases the ad on
 * close. When the cache is empty it only starts a preload.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

import java.util.List;

public final class InterstitialAdUtil2 {

  /**
   * The interval is interstitial_frequency (default "1") times 360000 ms, so the default is 6
   * minutes. With no stored view time the last time is 0, so any later nowTime passes. A
   * non-numeric config value makes Double.valueOf throw.
   */
  public static boolean shouldShowInterstitial(long nowTime) {
    long lastViewTime = PreferenceStore.get(AppContext.get(), "optimizer_app_lock_work")
        .getLong("PREF_KEY_INTERSTITIAL_AD_VIEWED", 0);
    return nowTime - lastViewTime > Double.valueOf(
        RemoteConfig.getString("topic-1539681986042-761", "interstitial_frequency", "1")) * 360000.0;
  }

  /**
   * Both preloading and showing do nothing unless interstitial_switch is true; it defaults to
   * false.
   */
  private static boolean isInterstitialEnabled() {
    return RemoteConfig.getBoolean("topic-1539681986042-761", "interstitial_switch", false);
  }

  public static void preloadInterstitialAd() {
    if (isInterstitialEnabled()) {
      Logger.log("AppLockInterstitialAdUtil", "preloadInterstitialAd");
      AdManager.preload(1, "FreezeInt");
    }
  }

  public static void showInterstitialAd(Activity activity) {
    if (isInterstitialEnabled()) {
      Logger.log("AppLockInterstitialAdUtil", "showInterstitialAd : start");
      List<InterstitialAd> ads = AdManager.getCachedAds("FreezeInt");
      if (ads != null && !ads.isEmpty()) {
        Logger.log("AppLockInterstitialAdUtil", "showInterstitialAd : show interstitial ad");
        // Only the first cached ad is used.
        final InterstitialAd ad = ads.get(0);
        ad.listener = new InterstitialAd.Listener() {
          @Override public void onViewed() {
            EventTracker.track("topic-1539681986042-761", "int_ad_view");
            PreferenceStore.get(AppContext.get(), "optimizer_app_lock_work")
                .putLong("PREF_KEY_INTERSTITIAL_AD_VIEWED", System.currentTimeMillis());
          }

          @Override public void onClicked() {
            EventTracker.track("topic-1539681986042-761", "int_ad_click");
          }

          @Override public void onDisplayed() {
          }

          @Override public void onClosed() {
            ad.release();
          }
        };

        // With no activity the ad is shown through its no-argument show; otherwise it uses the
        // activity and no animation.
        if (activity == null) {
          ad.show();
        } else {
          ad.show(activity, InterstitialAd.AnimType.ANIM_NULL);
        }
      } else {
        Logger.log("AppLockInterstitialAdUtil", "showInterstitialAd : no ad");
        preloadInterstitialAd();
      }
    }
  }
}
