/*
 * Shows the charging alert when the master switch is on and the shared content rules allow it,
 * then counts the display. The alert activity is started from the application context, which is
 * why FLAG_ACTIVITY_NEW_TASK is added.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

/**
 * 电池状态发生改变的时候触发充电提醒
 */
public final class BatteryChangedTrigger implements TriggerEntry {

    @Override
    public final String getModuleName() {
        return "BatteryStatusChanged";
    }

    @Override
    public final boolean tryShowAlert() {
        if (!ChargingReportSwitch.isChargingReportEnabled()) {
            return false;
        }

        // RR_CONTENT
        if (!ChargingReportContentUtils.isContentValid()) {
            return false;
        }

        // 启动充电提醒 Activity
        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), ChargingAlertActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // RR_CONTENT
        ChargingReportContentUtils.onContentViewed(null);
        // Passing null counts the view but logs no Content_Viewed event; true tells the caller
        // that the alert was started.
        return true;
    }
}
