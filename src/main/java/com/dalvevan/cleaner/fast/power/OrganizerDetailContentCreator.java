/*
 * Reports whether the detailed organizer promotion may be shown. It requires API 18 or higher, the
 * config switch, at least the configured hours (default 8) since its own last-promoted time, and
 * an organizer that is switched on with at least one blocked notification.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;

public final class OrganizerDetailContentCreator implements RecommendListener {

    @Override
    public final String getContentId() {
        return "NotificationOrganizerDetail";
    }

    @Override
    public final void checkValid(ContentCreator.ValidityCallback callback) {
        // valid tracks the interval and organizer checks; result becomes true only when the config
        // check has also passed, and result is what the callback receives.
        boolean valid = true;
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 18) {
            if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "NotificationOrganizerDetail", "Enable")) {
                Logger.debug("RR_CONTENT", "OrganizerDetailContentCreator isValid() result = false. reason: is not enabled in config");
            } else {
                long lastPromotedTime = PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content").getLong("PREF_KEY_ORGANIZER_DETAIL_LAST_PROMOTED_TIME");
                long timeInterval = (long) (((ConfigReader.getFloat(8.0f, "Application", "ContentRecommendRule", "Content", "NotificationOrganizerDetail", "TimeIntervalInHour") * 60.0f) * 60.0f) * 1000.0f);
                // A display more recent than the interval fails first: with the default 8 hours, a
                // display 7 hours ago gives false without reading the blocked count.
                if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
                    valid = false;
                } else if (!(OrganizerScheduler.isSwitchedOn() && NotificationCounter.getBlockedCount() > 0)) {
                    valid = false;
                }
                Logger.debug("RR_CONTENT", "OrganizerDetailContentCreator isValid(), result = " + valid + ", timeInterval = " + (timeInterval / 3600000) + ", lastPromoteTime = " + ((System.currentTimeMillis() - lastPromotedTime) / 3600000) + " hours ago");
                if (valid) {
                    result = true;
                }
            }
        }
        callback.onResult(result);
    }
}
