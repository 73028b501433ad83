/*
 * Forwards the scheduled-scan alert's ad events to the app's analytics sinks. A shown ad logs the
 * viewed events to four sinks; a closed ad logs the clicked events to three, with no
 * AnalyticsEvents entry.
 */
package com.dalvevan.cleaner.fast.power;

final class ScanAdListener implements ExpressAdView.ExpressAdViewListener {
    final ScheduledScanAlertActivity activity;

    ScanAdListener(ScheduledScanAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShown() {
        AnalyticsReporter.logEvent("ScheduledScan_Ad_Viewed");
        AnalyticsEvents.logEvent("scheduledscan_ad_viewed");
        WifiPrefs.reportWifiEvent("scheduled_scan_ad_viewed");
        InterstitialAdManager.logEvent("scheduledscan_alert_ad_viewed");
    }

    @Override
    public final void onAdClosed() {
        AnalyticsReporter.logEvent("ScheduledScan_Ad_Clicked");
        WifiPrefs.reportWifiEvent("scheduled_scan_ad_clicked");
        InterstitialAdManager.logEvent("scheduledscan_alert_ad_clicked");
    }
}
