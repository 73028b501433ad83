package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

/**
 * On session start, warms up the native and interstitial ad caches that the done page later uses.
 */
public class SessionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "hs.app.session.SESSION_START":
                    // FLAG_RECEIVER_FOREGROUND exists from API 16. It only affects the log line.
                    if (Build.VERSION.SDK_INT >= 16) {
                        boolean isSessionStartForeground = (intent.getFlags() & Intent.FLAG_RECEIVER_FOREGROUND) != 0;
                        Logger.log("PROMOTE_SESSION_RECEIVER",
                                "onReceive(), session start, isForeground = " + isSessionStartForeground);
                    } else {
                        Logger.log("PROMOTE_SESSION_RECEIVER", "onReceive(), session start");
                    }
                    if (PromoteUtil.isFullscreenAdEnabled()) {
                        AdLoaderFactory.preloadNativeAds("BoostDone");
                    }

                    if (PromoteUtil.isInterstitialAdEnabled()) {
                        // With forecasting on, one interstitial is preloaded only while visits are
                        // below the forecast. Otherwise MaxPreloadCount is used, 1 by default.
                        if (PromoteForecaster.isForecastEnabled()) {
                            if (PromoteForecaster.getInstance().isBelowForecast()) {
                                InterstitialAdLoaderFactory.preload(1, "Wire");
                            }
                        } else {
                            int mNumberOfPreLoad = ConfigReader.getValue(1,
                                    "Application", "Modules", "Promote", "InterstitialAd", "MaxPreloadCount");
                            InterstitialAdLoaderFactory.preload(mNumberOfPreLoad, "Wire");
                        }
                    }
                    break;
            }
        }
    }
}
