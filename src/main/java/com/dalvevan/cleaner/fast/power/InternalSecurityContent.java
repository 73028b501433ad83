/*
 * Decides whether the in-app security promotion may be shown. It returns true only when each of
 * these checks passes in turn: the config switch is on, the security provider has not resolved
 * everything, the stored shown count is below the configured limit, the configured hour interval
 * has passed since the stored last-shown time, and the device still has risk issues or virus apps
 * or has never been scanned. Each failing branch logs its reason and leaves the result false.
 */
package com.dalvevan.cleaner.fast.power;

public final class InternalSecurityContent {
    static boolean isValid() {
        boolean result = false;

        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "SecurityPromote", "Enable")) {
            Logger.d("RR_CONTENT", "InternalSecurityContent " + "isValid()" + " result = " + false + ". " + "reason" + ": " + "is not enabled in config");
        } else if (SecurityProvider.hasEverResolvedAll(AppContext.get())) {
            Logger.d("RR_CONTENT", "InternalSecurityContent " + "isValid() return false. security has resolved all");
        }else {
            PreferenceStore preferences = PreferenceStore.of(AppContext.get(), "optimizer_security_promote_alert");
            int times = preferences.getInt("PREF_KEY_ALERT_SHOWN_COUNT", 0);

            // A missing config value gives a limit of 0, and the count is never below its default
            // of 0, so the check below then rejects every call.
            int maxTimes = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "Content", "SecurityPromote", "DisplayCountLimit");

            if (times >= maxTimes) {
                Logger.d("RR_CONTENT", "InternalSecurityContent " + "isValid() return false. limited by DisplayCountLimit");
            } else {
                long lastShownTime = preferences.getLong("PREF_KEY_ALERT_LAST_SHOWN_TIME", 0);
                float hours = ConfigReader.getFloat(0, "Application", "ContentRecommendRule", "Content", "SecurityPromote", "TimeIntervalInHour");

                // Fractional hours work, so 1.5 becomes 5,400,000 ms. With the default last-shown
                // time of 0 the elapsed time far exceeds the interval. The <= means an elapsed
                // time exactly equal to the interval still blocks.
                long interval = (long) (hours * 3600 * 1000);
                if (System.currentTimeMillis() - lastShownTime <= interval) {
                    Logger.d("RR_CONTENT", "InternalSecurityContent " + "isValid() return false. limited by TimeIntervalInHour");
                } else {
                    if (SecurityProvider.getRiskIssuesCount(AppContext.get()) > 0
                            || SecurityProvider.getVirusAppPackageNameCount(AppContext.get()) > 0
                            || !SecurityProvider.hasEverScanned(AppContext.get())) {
                        Logger.d("RR_CONTENT", "InternalSecurityContent " + "isValid() return true.");

                        result = true;
                    }else {
                        Logger.d("RR_CONTENT", "InternalSecurityContent " + "isValid() return false. security has ever scanned and no issue detected");
                    }
                }
            }
        }

        return result;
    }
}
