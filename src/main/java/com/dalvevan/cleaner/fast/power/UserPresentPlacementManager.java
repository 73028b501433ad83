/*
 * A lazily created singleton holding the placements that BatteryMonitor3.onPowerDisconnected ranks
 * and tries.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

public class UserPresentPlacementManager {
    private static UserPresentPlacementManager instance;
    /**
     * This map is passed to rankContents, with "UserPresentChargingReport" mapped to 100.
     */
    HashMap<String, Integer> delays = new HashMap<String, Integer>() {
        {
            put("UserPresentChargingReport", 100);
        }
    };
    public ContentHolder2<BatteryDisconnectedPlacement> placements = new ContentHolder2<>();

    public static UserPresentPlacementManager getInstance() {
        if (instance == null) {
            synchronized (UserPresentPlacementManager.class) {
                if (instance == null) {
                    instance = new UserPresentPlacementManager();
                }
            }
        }
        return instance;
    }

}
