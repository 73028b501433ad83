/*
 * Decides whether a rate alert should follow a junk clean, and shows it at most once by saving a
 * flag in the optimizer_rate_alert preferences.
 */
package com.dalvevan.cleaner.fast.power;

public final class JunkRateAlertRule implements DoneBackContent {

    @Override
    public final String getContentKey() {
        return "JunkRateAlert";
    }

    @Override
    public final boolean isValidForPlacement(final String moduleName) {
        if ("JunkClean".equals(moduleName)) {
            // A config value of 0 switches the alert off. The same value, default 2, is reused
            // below as the minimum clean count.
            if (ConfigReader.getInt(2, new String[]{"Application", "Modules", "RateAlert", "Clean"}) == 0) {
                return false;
            }
            if (PreferenceStore.of(AppContext.get(), "optimizer_rate_alert").getBoolean("PREF_KEY_JUNK_CLEAN_RATE_ALERT_SHOWED", false)) {
                // showed already
                return false;
            }

            if (!RateAlertHelper.shouldShowRateAlert()) {
                return false;
            }

            if (!JunkCleanPrefs.isRealCleanInSession()) {
                return false;
            }

            // 20 * 1024 * 1024 = 20,971,520, compared against the size stored for the last clean.
            boolean isJunkSizeValid = JunkCleanPrefs.getLastCleanJunkSize() >= 20 * 1024 * 1024;
            double cleanCountThreshold = ConfigReader.getInt(2, new String[]{"Application", "Modules", "RateAlert", "Clean"});
            int cleanCount = JunkCleanPrefs.getCleanCount();

            // With the default threshold of 2 and a last clean above the size limit, a clean count
            // of 2 passes and a count of 1 fails.
            if (cleanCount >= cleanCountThreshold && isJunkSizeValid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void show(ToolbarActivity context) {
        // The flag is written before the alert is launched, so it counts as shown even if
        // launching it goes wrong.
        PreferenceStore.of(AppContext.get(), "optimizer_rate_alert").putBoolean("PREF_KEY_JUNK_CLEAN_RATE_ALERT_SHOWED", true);

        RateAlertHelper.recordRateAlertShown();

        String desc = context.getString(R.string.y5, new FormattedSize(JunkCleanPrefs.getLastCleanJunkSize()).text);
        context.getString(R.string.xx, context.getString(R.string.a50));
        RateAlertLauncher.showRateAlert(context, desc, "Junk");
    }
}
