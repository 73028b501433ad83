/*
 * Decides from remote config and the installed version whether the upgrade alert should appear and
 * whether the upgrade is forced.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UpgradeAlertHelper {

    /**
     * Returns true only when UpgradeSwitch is on, the installed versionCode is below the
     * configured one, and the upgrade is either forced or not yet marked shown. For example,
     * installed 40 with configured 42 and no flag gives true. After a listener stores the flag for
     * 42 it gives false unless UpgradeType is 2.
     */
    public static boolean isUpgradeAlertNeeded() {
        boolean shouldShow = false;
        if (ConfigReader.getBoolean("Application", "UpgradeAlert", "UpgradeSwitch")) {
            int currentVersionCode = ConfigReader.getInt(new String[] {"Application", "UpgradeAlert", "VersionCode"});
            Context context = AppContext.getContext();
            int newVersionCode;
            try {
                newVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Falling back to the configured code makes the less-than test fail, so a failed
                // lookup never shows the alert.
                newVersionCode = currentVersionCode;
            }
            if (newVersionCode < currentVersionCode &&
                    (isForcedUpgrade() ||
                    !PreferenceStore.getInstance(context, "optimizer_upgrade_alert").getBoolean("PREF_KEY_UPGRADE_ALERT_SHOWN_IN_VERSIOIN_CODE_" + currentVersionCode, false))) {
                shouldShow = true;
            }
        }

        return shouldShow;
    }

    public static boolean isForcedUpgrade() {
        return 2 == ConfigReader.getInt(new String[]{"Application", "UpgradeAlert", "UpgradeType"});
    }


}
