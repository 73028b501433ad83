/*
 * Reads four settings once, at construction, that the detail page's buildAppItems uses to decide
 * whether each scanned app goes to the keep group or the clean group.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

public final class BatteryAppFilter {
    List<String> protectedPackages;
    List<String> ignoredPackages;
    List<String> commonAppPackages;
    boolean musicPlayerAllowed;

    public BatteryAppFilter() {
        protectedPackages = BatterySaverProvider.getIgnoreList();
        ignoredPackages = BatterySaverProvider.getUnignoreList();
        commonAppPackages = MemoryQueryConfig.getIgnoreList();
        musicPlayerAllowed = HandlerFactory.isMusicPlayerAllowed();
    }
}
