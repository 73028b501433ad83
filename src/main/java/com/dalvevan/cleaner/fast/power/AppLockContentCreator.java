/*
 * Decides whether the app-lock promotion may be offered and hands out AppLockContent instances
 * through each factory interface it implements. The synchronous isValid and the callback-based
 * checkValid share one static check. That check reads limits from ConfigReader and counters that
 * AppLockContentHelper writes to the optimizer_app_lock_content preferences. Each create method
 * returns a new AppLockContent, so no two callers share a view or its flashing button.
 */
package com.dalvevan.cleaner.fast.power;

public final class AppLockContentCreator implements ContentFactory, ContentFactory2, ContentViewFactory, RecommendListener {
    @Override
    public final String getContentId() {
        return "AppLock";
    }

    @Override
    public final boolean isValid() {
        return checkContentValid();
    }

    @Override
    public final void checkValid(final ContentCreator.ValidityCallback validityCallback) {
        // The callback runs at once on the calling thread with the same result isValid would
        // return.
        validityCallback.onResult(checkContentValid());
    }

    // Valid only when enabled in config, under the display and click limits, past the interval, and no password set yet
    private static boolean checkContentValid() {
        boolean result = false;
        if (!ConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "Enable"})) {
            Logger.debug("RR_CONTENT", "AppLockContentCreator isContentValid() It is not enabled in config,Return false!");
        } else {
            // With no config value the limit defaults to 0, and a stored count of 0 already meets
            // it, so the content is never offered.
            int maxDisplayCount = ConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "DisplayCountLimit"});
            int hasPromotedCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content").getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);
            if (hasPromotedCount >= maxDisplayCount) {
                Logger.debug("RR_CONTENT", "AppLockContentCreator isContentValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            } else {
                long lastPromotedTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content").getLong("APP_LOCK_LAST_PROMOTED_TIME");
                // Hours from config become milliseconds: the default 8.0 gives 8 × 60 × 60 × 1000
                // = 28,800,000 ms, so a card shown at 10:00 is not offered again before 18:00.
                long timeInterval = (long) (ConfigReader.getFloat(8.0f, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "TimeIntervalInHour"}) * 60.0f * 60.0f * 1000.0f);
                if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
                    Logger.debug("RR_CONTENT", "AppLockContentCreator isContentValid() Because of the Interval Time,Return false!");
                } else {
                    // Clicks are capped separately (default 2); each button click on an
                    // AppLockContent view raises this count through AppLockContentHelper.
                    int maxClickCount = ConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "ClickCountLimit"});
                    int hasClickedCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content").getInt("APP_LOCK_CLICKED_COUNT", 0);
                    if (hasClickedCount >= maxClickCount) {
                        Logger.debug("RR_CONTENT", "AppLockContentCreator isContentValid() Because of hasClickedCount is more than maxClickCount,Return false!");
                    } else if (AppSettingsLauncher.isPasswordSet()) {
                        Logger.debug("RR_CONTENT", "AppLockContentCreator isContentValid() Because of the Password already set,Return false!");
                    } else {
                        Logger.debug("RR_CONTENT", "AppLockContentCreator isContentValid() Return true!");
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final DonePageContent createDonePageContent() {
        return new AppLockContent();
    }

    @Override
    public final FastBoostContent createContent() {
        return new AppLockContent();
    }

    @Override
    public final ContentView getContentView() {
        return new AppLockContent();
    }
}
