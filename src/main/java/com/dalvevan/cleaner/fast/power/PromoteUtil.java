/*
 * Opens the done page after a module finishes and preloads the ads those pages use. It chooses
 * among a full-screen native ad page, content built by DonePagePlacement, and a plain fallback
 * page. Remote switches decide which ads load and whether the ad page is tried. The module name is
 * recorded in PromoteModuleHolder and passed on, together with the origin read from the calling
 * activity's intent.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public final class PromoteUtil {

    /**
     * moduleName is only logged. Native ads load when either the full-screen or the card list
     * switch is on, and one "Wire" interstitial loads when its switch is on.
     */
    public static void preLoadAd(String moduleName) {
        Logger.log("PromoteUtil", "preLoadAd(),  moduleName = " + moduleName);
        if (isFullscreenAdEnabled()) {
            Logger.log("PromoteUtil", "preLoadAd(), load ad with null listener");
            AdLoaderFactory.preloadNativeAds("BoostDone");
        }

        if (isInterstitialAdEnabled()) {
            AdManager.preload(1, "Wire");
        }
    }

    public static void startPromoteActivity(Activity activity, String moduleName,
                                             String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        startPromoteActivityInternal(activity, moduleName, toolbarTitle, labelTitle, labelSubtitle);
    }

    private static void startPromoteActivityInternal(Activity activity, String moduleName,
                                                     String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Logger.log("PromoteUtil",
                "startPromoteActivity(), moduleName = " + moduleName + ", toolbar title = " + toolbarTitle
                        + "label title = " + labelTitle +", label subtitle = " + labelSubtitle);
        PromoteModuleHolder.getInstance().setModuleName(moduleName);

        // Origin extras are removed once reported, so reusing the same intent does not log them
        // twice. getStringExtra gives null when an extra is absent, and that null is what the
        // pages receive; origin stays empty only when there is no intent.
        Intent intent = activity.getIntent();
        String origin = "";
        if (intent != null) {
            origin = intent.getStringExtra("EXTRA_ORIGIN_NAME");
            if (!TextUtils.isEmpty(origin)) {
                intent.removeExtra("EXTRA_ORIGIN_NAME");
                AnalyticsReporter.logEventWithParams("DonePage_Origin", "Origin", origin);
                Logger.log("PromoteUtil", "logEvent(), DonePage_Origin, Origin = " + origin);
            }
            String originPush = intent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            if (!TextUtils.isEmpty(originPush)) {
                intent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
                AnalyticsReporter.logEventWithParams("DonePage_Origin_Push", "Push", originPush);
                Logger.log("PromoteUtil", "logEvent(), DonePage_Origin_Push, Push = " + originPush);
            }
        }

        boolean isFullscreenAdEnabled = RemoteConfig.getBoolean("topic-1523342642189-159",
                "fullscreen_ad_switch", true);
        // Short-circuit order matters: holdNativeAd, which can fetch and buffer ads, runs only
        // when the switch and the placement already allow an ad. Only the full-screen switch
        // counts here, unlike isFullscreenAdEnabled.
        boolean b = isFullscreenAdEnabled && DonePagePlacement.getInstance().shouldDisplayAd()
                && PromoteAdHolder.getInstance().holdNativeAd();
        if (b) {
            Intent promoteIntent = new Intent(activity, DonePageActivity2.class);
            promoteIntent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
            promoteIntent.putExtra("EXTRA_KEY_ORIGIN", origin);
            promoteIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
            promoteIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
            promoteIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
            promoteIntent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
            activity.startActivity(promoteIntent);
            // Zero resource ids turn off the transition animation.
            activity.overridePendingTransition(0, 0);
        } else {
            // No ad page: show alternative content if the placement can build one, otherwise open
            // the plain page.
            DonePageContent donePageContent = DonePagePlacement.getInstance().createValidContent();
            if (donePageContent != null) {
                donePageContent.show(activity, moduleName, origin, toolbarTitle, labelTitle, labelSubtitle);
            } else {
                Intent promoteIntent = new Intent(activity, DonePageActivity3.class);
                promoteIntent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
                promoteIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
                promoteIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
                promoteIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
                promoteIntent.putExtra("EXTRA_KEY_ORIGIN", origin);
                promoteIntent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
                activity.startActivity(promoteIntent);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * True if either ad switch is on; both default to on when remote config supplies no value.
     */
    public static boolean isFullscreenAdEnabled() {
        return RemoteConfig.getBoolean("topic-1523342642189-159", "fullscreen_ad_switch", true)
                || RemoteConfig.getBoolean("topic-1523342642189-159", "cardlist_ad_switch", true);
    }

    public static boolean isInterstitialAdEnabled() {
        return RemoteConfig.getBoolean("topic-1523342642189-159", "interstitial_ad_switch", true);
    }
}
