/*
 * Reports banner ad events from the junk scan screen to the app's analytics loggers. A shown
 * banner logs one event to each of three loggers, while a closed banner logs to two of them.
 */
package com.dalvevan.cleaner.fast.power;

final class BannerAdListener implements ExpressAdView.ExpressAdViewListener {
    final CleanFlowActivity activity;

    BannerAdListener(CleanFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        AnalyticsReporter.logEvent("banner_ad_viewed_from_junk_scan");
        EventTracker.logEvent("topic-1524814644376-212","banner_ads_viewed");
        AnalyticsEvents.logEvent("banner_ads_viewed");
    }

    /**
     * Closing the banner records the clicked event names, and AnalyticsEvents gets no entry here.
     */
    @Override
    public void onAdClosed() {
        AnalyticsReporter.logEvent("banner_ad_clicked_from_junk_scan");
        EventTracker.logEvent("topic-1524814644376-212","banner_ads_clicked");
    }
}
