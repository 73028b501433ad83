/*
 * BatteryMonitor3.onPowerConnected ranks these TriggerEntry placements and tries each one until
 * tryShowAlert succeeds.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

/**
 * Singleton holding the placements run when the power cable is connected.
 */
public class BatteryStatusPlacementManager {
    private static BatteryStatusPlacementManager instance;
    /**
     * This map is passed to rankContents, with "BatteryStatusChanged" mapped to 100.
     */
    HashMap<String, Integer> delays = new HashMap<String, Integer>() {
        {
            put("BatteryStatusChanged", 100);
        }
    };
    public ContentHolder2<TriggerEntry> placements = new ContentHolder2<>();

    public static BatteryStatusPlacementManager getInstance() {
        if (instance == null) {
            synchronized (BatteryStatusPlacementManager.class) {
                if (instance == null) {
                    instance = new BatteryStatusPlacementManager();
                }
            }
        }
        return instance;
    }
}
