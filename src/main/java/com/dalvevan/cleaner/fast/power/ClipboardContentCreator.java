/*
 * Decides whether the in-app clipboard recommendation may be offered. It checks a remote-config
 * switch, that the recommendation was not clicked today, that enough time has passed since the
 * last promotion, and that the clipboard is not empty. Unlike the browsing-history creator, it
 * runs on the calling thread and calls back synchronously.
 */
package com.dalvevan.cleaner.fast.power;

public final class ClipboardContentCreator implements RecommendListener {

    @Override
    public final void checkValid(ContentCreator.ValidityCallback callback) {
        boolean isContentValid = false;
        if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Clipboard", "Enable"})) {
            Logger.log("RR_CONTENT", "ClipboardContentCreator isValid() result = false. reason: is not enabled in config");
        } else {
            // The default of 8 hours gives 28,800,000 ms; a fractional config value such as 0.5
            // gives 1,800,000 ms.
            long unClickTimeInterval = (long) (60 * RemoteConfig.getFloat(8, new String[]{"Application", "ContentRecommendRule", "Content", "Clipboard", "TimeIntervalInHour"}) * 60 * 1000);
            PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_clipboard_content");
            if (TimeUtils.isToday(preferenceStore.getLong("PREF_KEY_CLIPBOARD_LAST_CLICK_TIME"))) {
                Logger.log("RR_CONTENT", "ClipboardContentCreator isValid() result = false. reason: clipboard content clicked today");
            } else {
                long lastPromotedTime = preferenceStore.getLong("PREF_KEY_CLIPBOARD_LAST_PROMOTED_TIME");
                boolean isTimeIntervalValid = System.currentTimeMillis() - lastPromotedTime >= unClickTimeInterval;
                // isClipboardEmpty is only consulted when the interval has passed, because &&
                // short-circuits.
                isContentValid = isTimeIntervalValid && !SecurityUtils.isClipboardEmpty();
                Logger.log("RR_CONTENT", "ClipboardContentCreator isValid()"
                        + ", result = " + isContentValid
                        + ", timeInterval = " + unClickTimeInterval / 3600000
                        + ", lastPromoteTime = " + (System.currentTimeMillis() - lastPromotedTime) / 3600000 + " hours ago"
                );
            }
        }
        // Reached once on every path, with false for any failed check.
        callback.onResult(isContentValid);
    }

    @Override
    public final String getContentId() {
        return "Clipboard";
    }
}
