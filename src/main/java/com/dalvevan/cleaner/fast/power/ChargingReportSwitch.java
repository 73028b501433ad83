/*
 * Reports whether the charging report is switched on, using a boolean read from remote config.
 */
package com.dalvevan.cleaner.fast.power;

public final class ChargingReportSwitch {

    public static boolean isChargingReportEnabled() {
        return RemoteConfig.getBoolean("topic-1523342656474-160", "switch", true);
    }

}
