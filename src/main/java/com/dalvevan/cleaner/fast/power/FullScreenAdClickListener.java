/*
 * Handles clicks on the lock screen's full-screen ad by logging analytics events, and uses the
 * activity's fullValueView state to tell a full-screen click from a normal one.
 */
package com.dalvevan.cleaner.fast.power;

final class FullScreenAdClickListener implements NativeAd.AdClickListener {
    final AppLockActivity2 activity;

    FullScreenAdClickListener(AppLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        Logger.d("LockLog.LockAppActivity", "LockAppActivity showFullScreenAd() Start The FullScreenAd is Clicked");
        // A click that arrives once the full-value view has been released or was never created is
        // only logged.
        if (this.activity.fullValueView == null) {
            Logger.d("LockLog.LockAppActivity", "LockAppActivity showFullScreenAd() onAdClick() fullAdContentView is null,Return!");
            return;
        }
        AnalyticsReporter.logEvent("AppLock_PageUnlock_Ads_Clicked");
        EventTracker.logEvent("topic-1539681986042-761", "card_ad_click");
        // A click while the view is animating is reported as FullScreen; any other click is
        // reported as Normal.
        if (this.activity.fullValueView.animating) {
            AnalyticsReporter.logEventWithParams("AppLock_PageUnlock_FullScreenAds_Clicked", "Type", "FullScreen");
        } else {
            AnalyticsReporter.logEventWithParams("AppLock_PageUnlock_FullScreenAds_Clicked", "Type", "Normal");
        }
        Logger.d("LockLog.LockAppActivity", "LockAppActivity showFullScreenAd() End The FullScreenAd is Clicked");
    }
}
