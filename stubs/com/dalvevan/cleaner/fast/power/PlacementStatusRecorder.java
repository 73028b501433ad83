// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Placement status of the ad SDK; without the SDK's backend it is only logged.
 */
final class PlacementStatusRecorder {
    static void record(String key, Map<String, Object> placements) {
        AdLog.debug("PlacementStatusRecorder", key + ": " + placements);
    }
}
