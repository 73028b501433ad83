/*
 * A lazily created singleton that holds the placements BatteryMonitor3 ranks and tries on battery
 * updates.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

public class BatteryLevelPlacementManager {
    private static BatteryLevelPlacementManager instance;

    /**
     * This static map is passed to rankContents, with "BatteryExternalLevelChangedLowBattery"
     * mapped to 100.
     */
    static final HashMap<String, Integer> delays = new HashMap<String, Integer>() {
        {
            put("BatteryExternalLevelChangedLowBattery", 100);
        }
    };
    ContentHolder2<BatteryLevelPlacement> placements = new ContentHolder2<>();

    public static BatteryLevelPlacementManager getInstance() {
        if (instance == null) {
            synchronized (BatteryLevelPlacementManager.class) {
                if (instance == null) {
                    instance = new BatteryLevelPlacementManager();
                }
            }
        }
        return instance;
    }
}
