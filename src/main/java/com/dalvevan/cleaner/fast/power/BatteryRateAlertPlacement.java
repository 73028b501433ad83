/*
 * Offers a one-time rate alert after the battery saver finishes. isValidForPlacement requires the
 * "BatterySaver" placement and a nonzero RateAlert Battery config value. It also requires no
 * earlier display, the shared rate-alert rule, a real clean in this session, and a clean count of
 * at least that config value. show marks the alert as shown before launching it.
 */
package com.dalvevan.cleaner.fast.power;

public final class BatteryRateAlertPlacement implements DoneBackContent {
    @Override
    public final String getContentKey() {
        return "BatteryRateAlert";
    }

    @Override
    public final boolean isValidForPlacement(String placement) {
        if (!"BatterySaver".equals(placement)) {
            return false;
        }

        // The same config value disables the alert when it is 0 and otherwise sets the minimum
        // clean count. For example, 3 needs at least three cleans.
        if (ConfigReader.getInt(2, new String[]{
                "Application",
                "Modules",
                "RateAlert",
                "Battery"}) == 0) {
            return false;
        }
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_rate_alert");
        final boolean rateAlertShowed = preferenceStore.getBoolean("PREF_KEY_BATTERY_SAVER_RATE_ALERT_SHOWED", false);

        return !rateAlertShowed && RateAlertHelper.shouldShowRateAlert() &&
                BatterySaverProvider.getRealCleanInCurrentSession() &&
                BatterySaverProvider.getCleanCount() >= ConfigReader.getInt(2, new String[]{
                        "Application",
                        "Modules",
                        "RateAlert",
                        "Battery"});
    }

    @Override
    public final void show(ToolbarActivity toolbarActivity) {
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_rate_alert");
        // Set before the alert is shown, so isValidForPlacement returns false from now on.
        preferenceStore.putBoolean("PREF_KEY_BATTERY_SAVER_RATE_ALERT_SHOWED", true);
        RateAlertHelper.recordRateAlertShown();

        String title = toolbarActivity.getString(R.string.y2, BatterySaverProvider.getLastCleanSaveTime());
        String firstLaunchDayText = toolbarActivity.getString(R.string.a50);
        String content = toolbarActivity.getString(R.string.xx, firstLaunchDayText);
        // Only the title and the "Battery" source reach the launcher.
        RateAlertLauncher.showRateAlert(toolbarActivity, title, "Battery");
    }
}
