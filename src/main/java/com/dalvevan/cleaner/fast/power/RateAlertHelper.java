/*
 * Decides when the rating dialog may appear and records each time it does, using the
 * "optimizer_rate_alert" preferences. The show count stored here is read by OpenStoreRunnable, and
 * the rated flag is set by RateAlertDialog.onClick.
 */
package com.dalvevan.cleaner.fast.power;

public final class RateAlertHelper {

    public static void recordRateAlertShown() {
        PreferenceStore preferenceStore = PreferenceStore.open(AppContext.getContext(), "optimizer_rate_alert");
        preferenceStore.putLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", System.currentTimeMillis());
        // Increments the show count, starting from 0 when the key is absent.
        preferenceStore.putInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", preferenceStore.getInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", 0) + 1);
    }

    /**
     * True only when there is a network connection, the user has neither been sent to the store
     * nor rated, the dialog has not been shown today, and the locale's country is not excluded. A
     * missing last-show time defaults to 0, which is not today, so a first-time user passes that
     * check.
     */
    public static boolean shouldShowRateAlert() {
        if (NetworkUtils.isNetworkConnected()) {
            PreferenceStore preferenceStore = PreferenceStore.open(AppContext.getContext(), "optimizer_rate_alert");
            if (!preferenceStore.getBoolean("PREF_KEY_USER_HAVE_JUMP_TO_GOOGLE_PLAY", false)
                    && !preferenceStore.getBoolean("PREF_KEY_USER_HAVE_RATED", false)
                    && !TimeUtils.isToday(preferenceStore.getLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", 0L))) {
                if (!isExcludedCountry()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isExcludedCountry() {
        // The region code of the configuration's locale; an empty code is not excluded.
        String country = AppContext.getContext().getResources().getConfiguration().locale.getCountry();
        return country.equals("IN") || country.equals("ID");
    }

}
