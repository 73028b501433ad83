/*
 * Dispatches on the broadcast action. Session start arms the rate alert, tracks "App_Started",
 * schedules a device-info report ten seconds later and refreshes the ad caches. An Autopilot
 * config fetch refreshes only the Cable placement. Session end releases handlers and flushes the
 * ad tracker. The AppsFlyer result reports attribution data, using the application's startTime and
 * installInfoReported fields and one-shot preference flags so some events go out only once.
 * Unmatched actions do nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered only in the main process. Handles session start and end, Autopilot config fetch and
 * the AppsFlyer result. On session start it also warms up the done page's ad caches.
 */
final class SessionReceiver extends BroadcastReceiver {

    private final OptimizerApplication app;

    SessionReceiver(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
            // Marks the session as started and enables the "RateAlert" item when the manager has
            // one. A missing item is skipped.
            RateManager manager = RateManager.getInstance();
            manager.sessionStarted = true;
            RateAlertItem item = manager.getItem("RateAlert");
            if (item != null) {
                item.enabled = true;
            }
            AdEventTracker.track("App_Started");
            // new Handler() binds to the looper of the thread running onReceive, which is the main
            // thread for a receiver registered without a scheduler. The task runs there after 10
            // 000 ms.
            new Handler().postDelayed(new SessionDelayTask(this), 10 * 1000L);
            refreshCableAds();
            preloadPromoteAds(intent);
        } else if ("net.appcloudbox.autopilot.CONFIG_FETCH_FINISHED".equals(intent.getAction())) {
            refreshCableAds();
        } else if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
            HandlerFactory.release();
            try {
                // Only NoSuchMethodError is caught: it is printed and the broadcast still
                // completes.
                AdTracker.getInstance(app).flush();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else if ("hs.app.appsflyer.result".equals(intent.getAction())) {
            Preloader.Info info = Preloader.getInfo(app);
            Logger.info("onReceive event HS_APPSFLYER_RESULT, publish data = " + info);
            String afStatus;
            // Any install type other than NON_ORGANIC or ORGANIC is reported as "unknown".
            switch (info.installType) {
                case NON_ORGANIC:
                    afStatus = "non-organic";
                    break;
                case ORGANIC:
                    afStatus = "organic";
                    break;
                default:
                    afStatus = "unknown";
                    break;
            }
            final String keyAfStatus = "af_status";
            // "af_status" is always present. Each of media_source, campaign_id, campaign and
            // agency is added only when non-empty, so "App_Media_Source" carries one to five
            // parameters.
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put(keyAfStatus, afStatus);

            // Report media source.
            final String keyMediaSource = "media_source";
            String mediaSource = info.mediaSource;
            if (!TextUtils.isEmpty(mediaSource)) {
                paramsMap.put(keyMediaSource, mediaSource);
            }

            // Report campaign id.
            final String keyCampaignId = "campaign_id";
            String campaignId = info.campaignId;
            if (!TextUtils.isEmpty(campaignId)) {
                paramsMap.put(keyCampaignId, campaignId);
            }

            // Report campaign name.
            final String keyCampaign = "campaign";
            String campaign = info.campaign;
            if (!TextUtils.isEmpty(campaign)) {
                paramsMap.put(keyCampaign, campaign);
            }
            final String keyAgency = "agency";
            String agency = info.agency;
            if (!TextUtils.isEmpty(agency)) {
                paramsMap.put(keyAgency, agency);
            }

            Analytics.logEventWithMap("App_Media_Source", paramsMap);

            // The flag is set before the data is checked, so even skipped data means "Agency_Info"
            // is not attempted again in this process.
            if (!app.installInfoReported) {
                app.installInfoReported = true;
                Preloader.Info publishData = Preloader.getInfo(app);
                if (!publishData.skipped) {
                    String type = publishData.installType.name();
                    // Elapsed time since main-process start, truncated to whole seconds and placed
                    // in 3-second buckets up to 120. For example, 7 500 ms gives 7 s, which fails
                    // the "< 6" test and passes "< 9", so the bucket is "6-9". 120 s or more gives
                    // "120-ever".
                    long durationMillis = System.currentTimeMillis() - OptimizerApplication.startTime;
                    long durationSec = durationMillis / 1000;
                    String duration;
                    if (durationSec < 3) {
                        duration = "0-3";
                    } else if (durationSec < 6) {
                        duration = "3-6";
                    } else if (durationSec < 9) {
                        duration = "6-9";
                    } else if (durationSec < 12) {
                        duration = "9-12";
                    } else if (durationSec < 15) {
                        duration = "12-15";
                    } else if (durationSec < 18) {
                        duration = "15-18";
                    } else if (durationSec < 21) {
                        duration = "18-21";
                    } else if (durationSec < 24) {
                        duration = "21-24";
                    } else if (durationSec < 27) {
                        duration = "24-27";
                    } else if (durationSec < 30) {
                        duration = "27-30";
                    } else if (durationSec < 33) {
                        duration = "30-33";
                    } else if (durationSec < 36) {
                        duration = "33-36";
                    } else if (durationSec < 39) {
                        duration = "36-39";
                    } else if (durationSec < 42) {
                        duration = "39-42";
                    } else if (durationSec < 45) {
                        duration = "42-45";
                    } else if (durationSec < 48) {
                        duration = "45-48";
                    } else if (durationSec < 51) {
                        duration = "48-51";
                    } else if (durationSec < 54) {
                        duration = "51-53";
                    } else if (durationSec < 57) {
                        duration = "54-57";
                    } else if (durationSec < 60) {
                        duration = "57-60";
                    } else if (durationSec < 63) {
                        duration = "60-63";
                    } else if (durationSec < 66) {
                        duration = "63-66";
                    } else if (durationSec < 69) {
                        duration = "66-69";
                    } else if (durationSec < 72) {
                        duration = "69-72";
                    } else if (durationSec < 75) {
                        duration = "72-75";
                    } else if (durationSec < 78) {
                        duration = "75-78";
                    } else if (durationSec < 81) {
                        duration = "78-81";
                    } else if (durationSec < 84) {
                        duration = "81-84";
                    } else if (durationSec < 87) {
                        duration = "84-87";
                    } else if (durationSec < 90) {
                        duration = "87-90";
                    } else if (durationSec < 93) {
                        duration = "90-93";
                    } else if (durationSec < 96) {
                        duration = "93-96";
                    } else if (durationSec < 99) {
                        duration = "96-99";
                    } else if (durationSec < 102) {
                        duration = "99-102";
                    } else if (durationSec < 105) {
                        duration = "102-105";
                    } else if (durationSec < 108) {
                        duration = "105-108";
                    } else if (durationSec < 111) {
                        duration = "108-111";
                    } else if (durationSec < 114) {
                        duration = "111-114";
                    } else if (durationSec < 117) {
                        duration = "114-117";
                    } else if (durationSec < 120) {
                        duration = "117-120";
                    } else {
                        duration = "120-ever";
                    }
                    // The string concatenation turns a null result into the text "null".
                    String userLevel = "" + ConfigReader.getString("not_configured", new String[]{"UserLevel"});
                    final String KEY_INSTALL_TYPE = "install_type";
                    final String KEY_DURATION = "duration";
                    final String KEY_USER_LEVEL = "user_level";
                    final String ANALYTICS_AGENCY_INFO = "Agency_Info";
                    AnalyticsReporter.logEventWithParams(ANALYTICS_AGENCY_INFO, KEY_INSTALL_TYPE, type, KEY_DURATION, duration,
                            KEY_USER_LEVEL, userLevel);
                    Logger.info("OptimizerApplication", ANALYTICS_AGENCY_INFO + ": " + KEY_INSTALL_TYPE + " = " + type + ", " + KEY_DURATION + " = " + duration + ", " + KEY_USER_LEVEL + " = " + ConfigReader.getString("not_configured", new String[]{"UserLevel"}));
                }
            }

            PreferenceStore iconTypeOnce = PreferenceStore.open(app, "icon_type_event_once_sp");
            // The stored flag defaults to true and is cleared before logging, so "Icon_Type" is
            // logged only on the first AppsFlyer result.
            boolean once = iconTypeOnce.getBoolean("icon_type_event_once", true);
            if (once) {
                iconTypeOnce.putBoolean("icon_type_event_once", false);
                Analytics.logEvent("Icon_Type", "Type", ConfigReader.getString("Not_Configured", new String[]{"LibAlphaClean", "IconType"}));
            }

            PreferenceStore preferenceStore = PreferenceStore.open(AppContext.getAppContext(), "optimizer_module_open_state");
            // The flag is set first, so this runs once. "UserLevel_CallAss_Invisible" is tracked
            // only if ContactUtils reports the feature unavailable at that moment.
            if (!preferenceStore.getBoolean("PREF_KEY_HAS_RECORDED_MODULE_STATE")) {
                preferenceStore.putBoolean("PREF_KEY_HAS_RECORDED_MODULE_STATE", true);
                if (!ContactUtils.isAvailable()) {
                    AdEventTracker.track("UserLevel_CallAss_Invisible");
                }
            }
        }
    }

    /**
     * Warms up the native and interstitial ad caches that the done page later uses.
     */
    private static void preloadPromoteAds(Intent intent) {
        // FLAG_RECEIVER_FOREGROUND exists from API 16, so older versions log without it. The flag
        // affects only the log line.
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
            // With forecasting on, a single "Wire" interstitial is preloaded, and only while the
            // forecaster is below its forecast. Otherwise the count comes from MaxPreloadCount in
            // config, defaulting to 1.
            if (PromoteForecaster.isForecastEnabled()) {
                if (PromoteForecaster.getInstance().isBelowForecast()) {
                    AdManager.preload(1, "Wire");
                }
            } else {
                int mNumberOfPreLoad = ConfigReader.getValue(1,
                        "Application", "Modules", "Promote", "InterstitialAd", "MaxPreloadCount");
                AdManager.preload(mNumberOfPreLoad, "Wire");
            }
        }
    }

    private static void refreshCableAds() {
        // Nothing is loaded until ChargingStateChecker reports ready. This is called both on
        // session start and after each Autopilot config fetch.
        if (ChargingStateChecker.isReady()) {
            if (!ChargingStateChecker.isCharging()) {
                ExpressAdManager.getInstance().loadPlacement("Cable");
            } else {
                ExpressAdManager.getInstance().loadPlacement("Cable");
            }
        }
    }
}
