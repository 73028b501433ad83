/*
 * Cancel handler for the upgrade alert that marks it shown for the configured VersionCode.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;

public final class UpgradeAlertCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The key must match the one UpgradeAlertHelper reads, character for character, or the
        // alert keeps reappearing.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_upgrade_alert").putBoolean("PREF_KEY_UPGRADE_ALERT_SHOWN_IN_VERSIOIN_CODE_" + ConfigReader.getInt(new String[]{"Application", "UpgradeAlert", "VersionCode"}), true);
    }
}
