/*
 * Decides, when setCallback is called, whether the scheduled-scan alert is due, and load opens
 * ScheduledScanAlertActivity to show it. The checks run in this order: module switch and
 * external-ads policy, a non-zero mode, no scan recorded for today, the local hour, the interval
 * since the last scan for modes 2 and 3, and finally the network state. Offline cases defer to a
 * per-day counter, which reports true only after more than five offline checks that day.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

import java.util.Date;

public final class UserPresentScanTrigger implements UserPresentContent {
    @Override
    public String getContentKey() {
        return "UserPresentScheduledScan";
    }

    @Override
    public void setCallback(final UserPresentValidCallback callback) {
        if (ScheduledScanSwitch.isScheduledScanEnabled() && !ExternalAdsPolicy.isExternalAdsEnabled("ScheduledScan")) {
            final int scanMode = ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE");
            if (scanMode == 0) {
                callback.onResult(false);
            } else {
                final long now = System.currentTimeMillis();
                // Day numbers are whole UTC days since the epoch, as in ScanAlarmReceiver.
                final long day = now / 86400000;
                final long lastScanDay = ScanPreferences.PrefStore.getLong("PREF_KEY_LAST_SCAN_TIME") / 86400000;
                if (lastScanDay >= day) {
                    callback.onResult(false);
                } else {
                    final Date date = new Date(now);
                    // Allowed hours are 10 through 22 inclusive in local time; 9:59 and 23:00 are
                    // both refused.
                    if (date.getHours() < 10 || date.getHours() > 22) {
                        callback.onResult(false);
                    } else {
                        boolean shouldScan = false;
                        switch (scanMode) {
                            case 1:
                                if (ConnectionUtils.isNetworkConnected()) {
                                    shouldScan = true;
                                } else {
                                    reportScanDecision(callback, day);
                                }
                                break;
                            case 2:
                                // Unlike ScanAlarmReceiver, intervals here count from the last
                                // scan day. A last scan on day 200 makes mode 2 due from day 202
                                // and mode 3 from day 203.
                                if (day - lastScanDay >= 2) {
                                    if (ConnectionUtils.isNetworkConnected()) {
                                        shouldScan = true;
                                    } else {
                                        reportScanDecision(callback, day);
                                    }
                                } else {
                                    callback.onResult(false);
                                }
                                break;
                            case 3:
                                if (day - lastScanDay >= 3) {
                                    if (ConnectionUtils.isNetworkConnected()) {
                                        shouldScan = true;
                                    } else {
                                        reportScanDecision(callback, day);
                                    }
                                } else {
                                    callback.onResult(false);
                                }
                                break;
                        }
                        if (shouldScan) {
                            callback.onResult(true);
                        }
                    }
                }
            }
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Each call increments the stored daily count. On one offline day, checks one to five report
     * false and the sixth and later report true.
     */
    private static void reportScanDecision(final UserPresentValidCallback callback, final long day) {
        if (ScanPreferences.checkOfflineScanLimit(day)) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    @Override
    public void load() {
        // The activity is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
        final Intent intent = new Intent(AppContext.getInstance(), ScheduledScanAlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }
}
