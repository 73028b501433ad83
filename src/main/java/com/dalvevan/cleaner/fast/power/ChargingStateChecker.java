package com.dalvevan.cleaner.fast.power;

/**
 * Charging questions asked before loading the charging screen's ad.
 */
public final class ChargingStateChecker {

    /** True once a battery state has been read. */
    public static boolean isReady() {
        return BatteryMonitor.getInstance().batteryLevel >= 0;
    }

    public static boolean isCharging() {
        return BatteryMonitor.getInstance().isCharging();
    }

    /** The charging screen shows its ad only while the phone charges. */
    public static boolean shouldShowAd() {
        return isCharging();
    }
}
