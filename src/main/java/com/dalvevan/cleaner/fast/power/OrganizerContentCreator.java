/*
 * Decides whether the notification organizer promotion may be shown, and hands out a new
 * OrganizerContent for each host surface. Validity combines the platform level, a remote config
 * switch, display and click caps, a minimum gap since the last display, and whether the organizer
 * is already active. The counters it reads are written by OrganizerLauncher.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;

public final class OrganizerContentCreator implements AppLockContentFactory, IntruderContentFactory, ContentFactory, ContentFactory2, ContentViewFactory, RecommendListener {

    @Override
    public final String getContentId() {
        return "NotificationOrganizer";
    }

    @Override
    public final boolean isValid() {
        return isOrganizerContentValid();
    }

    private static boolean isOrganizerContentValid() {
        boolean valid = false;
        // Below API 18 the content is never valid, and no config or preference is read.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }
        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "Enable")) {
            Logger.debug("RR_CONTENT", "OrganizerContentCreator isValid() result = false. reason: is not enabled in config");
            return false;
        }
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
        int promotedCount = prefs.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
        long lastPromotedTime = prefs.getLong("ORGANIZER_LAST_PROMOTED_TIME");
        int clickedCount = prefs.getInt("ORGANIZER_CLICKED_COUNT", 0);
        // With the default limit of 0, promotedCount < 0 can never hold, so the content stays
        // invalid unless config sets a positive DisplayCountLimit.
        int maxDisplayCount = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "DisplayCountLimit");
        float intervalHours = ConfigReader.getFloat(8.0f, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "TimeIntervalInHour");
        // Hours become milliseconds: the default 8.0 gives 8 × 60 × 60 × 1000 = 28,800,000 ms, and
        // 1.5 gives 5,400,000 ms.
        long timeInterval = (long) (((intervalHours * 60.0f) * 60.0f) * 1000.0f);
        int maxClickCount = ConfigReader.getInt(2, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "ClickCountLimit");
        if (promotedCount < maxDisplayCount && System.currentTimeMillis() - lastPromotedTime >= timeInterval && clickedCount < maxClickCount) {
            // Even when every cap passes, the promotion is only offered while notification access
            // is missing or the organizer flag is off.
            if (!NotificationListenerChecker.isNotificationListenerEnabled(AppContext.get()) || !NotificationCounter.isOrganizerEnabled()) {
                valid = true;
            }
        }
        // The logged interval and age are integer-divided by 3,600,000, so a 1.5 hour interval
        // prints as 1.
        Logger.debug("RR_CONTENT", "OrganizerContentCreator isValid(), result = " + valid + ", maxDisplayCount = " + maxDisplayCount + ", timeInterval = " + (timeInterval / 3600000) + ", maxClickCount = " + maxClickCount + ", hasPromotedCount = " + promotedCount + ", lastPromoteTime = " + ((System.currentTimeMillis() - lastPromotedTime) / 3600000) + " hours ago, hasClickedCount = " + clickedCount);
        return valid;
    }

    @Override
    public final void checkValid(ContentCreator.ValidityCallback callback) {
        callback.onResult(isOrganizerContentValid());
    }

    @Override
    public final DonePageContent createDonePageContent() {
        return new OrganizerContent();
    }

    @Override
    public final FastBoostContent createContent() {
        return new OrganizerContent();
    }

    @Override
    public final ContentView getContentView() {
        return new OrganizerContent();
    }

    @Override
    public final AppLockContent2 createAppLockContent() {
        return new OrganizerContent();
    }

    @Override
    public final IntruderContent createIntruderContent() {
        return new OrganizerContent();
    }
}
