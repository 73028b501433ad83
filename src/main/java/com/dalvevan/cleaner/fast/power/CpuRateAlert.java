/*
 * Decides whether to show a rate prompt after the CPU cooler result page, and shows it once. The
 * check requires all of the following: the CpuCooler placement, and a nonzero RateAlert CPU config
 * value. It also requires no earlier showing, RateAlertHelper's approval and a clean record.
 * Finally, it needs a cooled drop of at least 2 degrees and a clean count at or above that config
 * value.
 */
package com.dalvevan.cleaner.fast.power;

public final class CpuRateAlert implements DoneBackContent {

    @Override
    public String getContentKey() {
        return "CpuRateAlert";
    }

    @Override
    public boolean isValidForPlacement(String afterScanResultPage) {
        if (!"CpuCooler".equals(afterScanResultPage)) {
            return false;
        }
        // One config value does two jobs: 0 switches the prompt off, and otherwise it sets the
        // minimum clean count (default 2).
        if (ConfigReader.getInt(2, "Application", "Modules", "RateAlert", "CPU") == 0) {
            return false;
        }
        PreferenceStore rateAlertPreferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert");
        boolean alertEnabled = !rateAlertPreferenceStore.getBoolean("PREF_KEY_CPU_COOLER_RATE_ALERT_SHOWED", false) && RateAlertHelper.shouldShowRateAlert()
                && CpuCheckTimes.hasCleanRecord();
        if (!alertEnabled) {
            return false;
        }
        CpuCoolerManager.getInstance();
        boolean isCooledEnough = CpuCoolerManager.getCooledTemperature(false) >= 2;
        return CpuCheckTimes.getCleanCount() >= ConfigReader.getInt(2, "Application", "Modules", "RateAlert", "CPU")
                && isCooledEnough;
    }

    @Override
    public void show(ToolbarActivity activity) {
        PreferenceStore ps = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_rate_alert");
        // The shown flag is stored first, so every later isValidForPlacement call returns false.
        ps.putBoolean("PREF_KEY_CPU_COOLER_RATE_ALERT_SHOWED", true);
        RateAlertHelper.recordRateAlertShown();

        String title;
        if (CallAssistantManager.isCelsiusTemperatureUnit(activity)) {
            CpuCoolerManager.getInstance();
            title = activity.getString(R.string.y3,
                    String.valueOf(CpuCoolerManager.getCooledTemperature(false)));
        } else {
            CpuCoolerManager.getInstance();
            // The drop is a difference, so it scales by 1.8 without the 32 offset: 3 becomes 5.4
            // and rounds to 5.
            title = activity.getString(R.string.y4,
                    String.valueOf(Math.round(1.8f * CpuCoolerManager.getCooledTemperature(false))));
        }
        activity.getString(R.string.xx, activity.getString(R.string.a50));
        RateAlertLauncher.showRateAlert(activity, title, "CPU");
    }
}
