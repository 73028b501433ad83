/*
 * Reports through the callback, synchronously, whether the "Security" recommendation content is
 * valid. The config switch must be on, at least the configured hour interval must have passed
 * since the last promoted time stored in preferences, and the last security scan must be 72 hours
 * old or older.
 */
package com.dalvevan.cleaner.fast.power;

public final class SecurityContentCreator implements RecommendListener {
    @Override
    public final String getContentId() {
        return "Security";
    }

    @Override
    public final void checkValid(ContentCreator.ValidityCallback callback) {
        boolean result = false;

        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Security", "Enable")) {
            Logger.d("RR_CONTENT", "SecurityContentCreator " + "isValid()" + " result = " + false + ". " + "reason" + ": " + "is not enabled in config");
        } else {
            float hour = ConfigReader.getFloat(0, "Application", "ContentRecommendRule", "Content", "Security", "TimeIntervalInHour");
            // For example, 0.5 hours gives 1,800,000 ms. An unset config value gives 0, so this
            // check passes for any stored time not in the future.
            long interval = (long) (hour * 60 * 60 * 1000);

            PreferenceStore preferences = PreferenceStore.of(AppContext.get(), "optimizer_security_content");
            long lastPromotedTime = preferences.getLong("PREF_KEY_SECURITY_LAST_PROMOTED_TIME");

            if (System.currentTimeMillis() - lastPromotedTime < interval) {
                Logger.d("RR_CONTENT", "SecurityContentCreator " + "isValid()" + " result = " + false + ". " + "reason" + ": " + "is not enabled in config");
            } else {
                // a scan within the last three days makes the content unnecessary
                if (System.currentTimeMillis() - SecurityProvider.getLastScanTime(AppContext.get()) < 72 * 60 * 60 * 1000) {
                    Logger.d("RR_CONTENT", "SecurityContentCreator " + "isValid()" + " result = " + false + ". " + "reason" + ": " + "security scan not expired");
                } else {
                    Logger.d("RR_CONTENT", "SecurityContentCreator " + "isValid()" + " result = " + true);

                    result = true;
                }
            }
        }

        // The callback is invoked exactly once on every path, with false unless the innermost else
        // branch was reached.
        callback.onResult(result);
    }

}
