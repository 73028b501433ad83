/*
 * Decides on each broadcast whether the chosen scan frequency is due today. If it is, it asks
 * ExpressAdManager to load the "ScheduledExpress" placement; otherwise it does nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

/**
 * Starts the scheduled scan when the chosen frequency is due.
 */
public class ScanAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ExternalAdsPolicy.isExternalAdsEnabled("ScheduledScan")) return;
        // 86400000 ms is 24 hours, so this gives the count of whole UTC days since the epoch, the
        // same unit used for the stored launch date.
        final long day = System.currentTimeMillis() / 86400000;
        // Stops here if the last recorded scan already falls on today or later.
        if (ScanPreferences.PrefStore.getLong("PREF_KEY_LAST_SCAN_TIME") / 86400000 >= day) {
            return;
        }
        final Date now = new Date(System.currentTimeMillis());
        // Hours come from the device's local time zone, so only 9:00 through 21:59 qualify, and
        // only while a network is connected.
        if (now.getHours() >= 9 &&
                now.getHours() < 22 &&
                ConnectionUtils.isNetworkConnected()) {
            boolean shouldScan = false;
            switch (ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE")) {
                case 1:
                    shouldScan = true;
                    break;
                case 2:
                    // Modes 2 and 3 count from the stored launch date, not from the last scan.
                    // Example: launch day 100 makes days 102 and 104 due for mode 2 and leaves 103
                    // not due. Mode 0 and any unknown mode leave shouldScan false.
                    if ((day - ScanPreferences.PrefStore.getLong("PREF_KEY_LAUNCH_SCAN_DATE")) % 2 == 0) {
                        shouldScan = true;
                    }
                    break;
                case 3:
                    if ((day - ScanPreferences.PrefStore.getLong("PREF_KEY_LAUNCH_SCAN_DATE")) % 3 == 0) {
                        shouldScan = true;
                    }
                    break;
            }
            if (shouldScan) {
                ExpressAdManager.getInstance().loadPlacement("ScheduledExpress");
            }
        }
    }
}
