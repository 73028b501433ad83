/*
 * Shared rules and bookkeeping for charging-report promotions. isContentValid gates each placement
 * on the master switch, a config flag, the report state, a SmartLock check, a display-count limit
 * and a minimum interval. onContentViewed updates the count and time that it reads, and
 * onContentClicked turns the report on, which makes later validity checks fail.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;
import android.widget.Toast;

public final class ChargingReportContentUtils {
    /**
     * Preference file holding the display count and the time of the last display.
     */
    private static final String PREF_FILE = "optimizer_charging_report_content";
    private static final String PREF_KEY_DISPLAY_COUNT = "PREF_KEY_DISPLAY_COUNT";
    private static final String PREF_KEY_LAST_DISPLAY_TIME = "PREF_KEY_LAST_DISPLAY_TIME";

    public static boolean isContentValid() {
        if (!ChargingReportSwitch.isChargingReportEnabled()) {
            return false;
        }

        if (!ConfigReader.getBoolean(false, new String[]{
                "Application", "ContentRecommendRule", "Content",
                "ChargingReport", "Enable"})) {
            Logger.debug("RR_CONTENT", "ChargingReportContentUtils isValid() result = false. reason: is not enabled in config");
            return false;
        }

        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
        int hasPromotedCount = prefs.getInt(PREF_KEY_DISPLAY_COUNT, 0);
        long lastPromoteTime = prefs.getLong(PREF_KEY_LAST_DISPLAY_TIME);
        int maxDisplayCount = ConfigReader.getInt(0, new String[]{
                "Application", "ContentRecommendRule", "Content",
                "ChargingReport", "DisplayCountLimit"});
        // Hours become milliseconds before the cast: 8 hours gives 28,800,000 ms and 1.5 hours
        // gives 5,400,000 ms, with any fraction below a millisecond dropped.
        long timeInterval = (long) (ConfigReader.getFloat(8f, new String[]{
                "Application", "ContentRecommendRule", "Content",
                "ChargingReport", "TimeIntervalInHour"}) * 60 * 60 * 1000);
        // All four must hold: report not yet open, SmartLock not promoted, count below the limit,
        // and enough time since the last display. A limit of 0 fails even a count of 0, since 0 <
        // 0 is false.
        boolean result = !CallAssistantManager.isChargingReportOpen(AppContext.getContext())
                && !SmartLockPromotion.hasPromotedSmartLock()
                && hasPromotedCount < maxDisplayCount
                && System.currentTimeMillis() - lastPromoteTime >= timeInterval;
        // Hours in the log are truncated by integer division, so 95 minutes prints as 1.
        Logger.debug("RR_CONTENT", "ChargingReportContentUtils isValid(), result = "
                + result + ", maxDisplayCount = " + maxDisplayCount + ", timeInterval = "
                + (timeInterval / 3600_000L) + ", hasPromotedCount = " + hasPromotedCount
                + ", lastPromoteTime = " + ((System.currentTimeMillis() - lastPromoteTime) / 3600_000L)
                + " hours ago");
        return result;
    }

    /**
     * Marks the report open and shows a toast; an empty or null name only skips the
     * Content_Clicked event.
     */
    public static void onContentClicked(String activityName) {
        CallAssistantManager.setChargingReportOpen(AppContext.getContext(), true);
        ToastUtils.makeText(AppContext.getContext(), AppContext.getContext().getString( R.string.i7), Toast.LENGTH_SHORT).show();

        if (!TextUtils.isEmpty(activityName)) {
            AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content",
                    activityName + "_ChargingReport");
        }
    }

    public static void onContentViewed(String activityName) {
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
        int hasPromotedCount = prefs.getInt(PREF_KEY_DISPLAY_COUNT, 0);
        // Increments and stores the count, then stamps the current time; these are the two values
        // that isContentValid compares against the limit and the interval.
        prefs.putInt(PREF_KEY_DISPLAY_COUNT, ++hasPromotedCount);
        prefs.putLong(PREF_KEY_LAST_DISPLAY_TIME, System.currentTimeMillis());

        if (!TextUtils.isEmpty(activityName)) {
            AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content",
                    activityName + "_ChargingReport");
        }
    }
}
