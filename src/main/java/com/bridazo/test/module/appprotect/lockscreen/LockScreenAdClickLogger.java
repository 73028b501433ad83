/*
 * Logs analytics when the lock screen's native ad is clicked, using LockAppView.fullValueView to
 * tell a full-screen click from a normal one.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.EventTracker;
import com.dalvevan.cleaner.fast.power.Logger;
import com.dalvevan.cleaner.fast.power.NativeAd;

public final class LockScreenAdClickLogger implements NativeAd.AdClickListener {
    final LockAppView lockAppView;

    public LockScreenAdClickLogger(LockAppView lockAppView) {
        this.lockAppView = lockAppView;
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("LockLog.LockAppView", "LockAppView showFullScreenAd() Start The FullScreenAd is Clicked");
        // Without a full-screen ad view only the debug lines are written.
        if (this.lockAppView.fullValueView == null) {
            Logger.debug("LockLog.LockAppView", "LockAppView showFullScreenAd() onAdClick() fullAdContentView is null,Return!");
            return;
        }
        AnalyticsReporter.logEvent("AppLock_PageUnlock_Ads_Clicked");
        EventTracker.logEvent("topic-1539681986042-761", "card_ad_click");
        // Type is FullScreen while the ad view is animating, Normal otherwise.
        if (this.lockAppView.fullValueView.animating) {
            AnalyticsReporter.logEventWithParams("AppLock_PageUnlock_FullScreenAds_Clicked", "Type", "FullScreen");
        } else {
            AnalyticsReporter.logEventWithParams("AppLock_PageUnlock_FullScreenAds_Clicked", "Type", "Normal");
        }
        Logger.debug("LockLog.LockAppView", "LockAppView showFullScreenAd() End The FullScreenAd is Clicked");
    }
}
