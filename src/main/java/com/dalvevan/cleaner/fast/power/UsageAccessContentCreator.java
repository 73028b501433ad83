/*
 * Decides whether usage-access content may be offered and hands out a fresh UsageAccessContentView
 * through either factory interface.
 */
package com.dalvevan.cleaner.fast.power;

public final class UsageAccessContentCreator implements ContentFactory2, ContentViewFactory {
    @Override
    public final boolean isValid() {
        // Same checks, order, keys and defaults as UsageAccessContent.isValid, so the two agree
        // only while both stay in step.
        if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "Enable"})) {
            Logger.debug("RR_CONTENT", "UsageAccessContentCreator: isValid() false reason: is not enabled in config");
            return false;
        }
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
        int hasPromotedCount = prefs.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0);
        // AppLaunchPermissionActivity also raises this count, so its displays count against this
        // limit too.
        if (hasPromotedCount >= RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "DisplayCountLimit"})) {
            Logger.debug("RR_CONTENT", "UsageAccessContentCreator isValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            return false;
        }
        long lastPromotedTime = prefs.getLong("USAGE_ACCESS_LAST_PROMOTED_TIME");
        // Configured in hours, compared in milliseconds
        long timeInterval = (long) (RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
        if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
            Logger.debug("RR_CONTENT", "UsageAccessContentCreator isValid() Because of the Interval Time,Return false!");
            return false;
        }
        int hasClickedCount = prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0);
        if (hasClickedCount >= RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "ClickCountLimit"})) {
            Logger.debug("RR_CONTENT", "UsageAccessContentCreator isValid() Because of hasClickedCount is more than maxClickCount,Return false!");
            return false;
        }
        if (PermissionManager.hasUsageStatsAccess()) {
            Logger.debug("RR_CONTENT", "UsageAccessContentCreator isValid() Because of Accessibility is already get,Return false!");
            return false;
        }
        Logger.debug("RR_CONTENT", "UsageAccessContentCreator isValid() Return true!");
        return true;
    }

    @Override
    public final String getContentId() {
        return "UsageAccess";
    }

    @Override
    public final FastBoostContent createContent() {
        // Each call builds a new view object, so each caller gets its own button field and its own
        // release.
        return new UsageAccessContentView();
    }

    @Override
    public final ContentView getContentView() {
        return new UsageAccessContentView();
    }
}
