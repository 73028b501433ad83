/*
 * Charging-report placement on device unlock. load always asks ChargingReportScheduler to schedule
 * a report, and setCallback answers the callback at once with hasPendingReport.
 * processValidContent schedules only when that check passes.
 */
package com.dalvevan.cleaner.fast.power;

/**
 * USER_PRESENT 的时候检查是否可以显示充电提醒
 */
public final class UserPresentChargingCheck implements BatteryDisconnectedPlacement,
        AdLoader {

    @Override
    public final String getContentKey() {
        return "UserPresentChargingReport";
    }

    @Override
    public final void load() {
        ChargingReportScheduler.ChargingReportSchedulerHolder.getInstance().scheduleReport();
    }

    @Override
    public final void setCallback(final LoadCallback callback) {
        callback.onResult(hasPendingReport());
    }

    @Override
    public final boolean processValidContent() {
        if (hasPendingReport()) {
            ChargingReportScheduler.ChargingReportSchedulerHolder.getInstance().scheduleReport();
            return true;
        }
        return false;
    }

    /**
     * The master switch is checked first, so prepareNextReport is not called while the switch is
     * off; a pending report needs both checks to pass.
     */
    private static boolean hasPendingReport() {
        if (!ChargingReportSwitch.isChargingReportEnabled()) {
            return false;
        }

        if (!ChargingReportScheduler.ChargingReportSchedulerHolder.getInstance().prepareNextReport()) {
            return false;
        }

        return true;
    }
}
