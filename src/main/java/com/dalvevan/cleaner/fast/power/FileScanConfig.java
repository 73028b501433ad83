/*
 * Reports whether file scanning is enabled from the Application/Modules/FileScan/Enable config
 * key.
 */
package com.dalvevan.cleaner.fast.power;

public final class FileScanConfig {
    public static boolean isEnabled() {
        return ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "FileScan", "Enable"});
    }
}
