/*
 * Update-button handler that opens the market page for this app, marks the alert shown for the
 * configured VersionCode, and logs the click.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;

public final class UpgradeAlertUpdateListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReminderScheduler.openMarket(AppContext.getContext().getPackageName());
        // Uses the same preference file and key as the cancel listener, so either button
        // suppresses later non-forced alerts for that version.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_upgrade_alert").putBoolean("PREF_KEY_UPGRADE_ALERT_SHOWN_IN_VERSIOIN_CODE_" + ConfigReader.getInt(new String[]{"Application", "UpgradeAlert", "VersionCode"}), true);
        AnalyticsReporter.logEvent("UpdateAlert_BtnUpdate_Clicked");
    }
}
