/*
 * Reads the scheduled-scan module switch from the configuration path
 * Application/Modules/ScheduledScan/Switch.
 */
package com.dalvevan.cleaner.fast.power;

public final class ScheduledScanSwitch {

    public static boolean isScheduledScanEnabled() {
        return ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "ScheduledScan", "Switch"});
    }
}
