/*
 * Ranking for upgrade contents; only "ExternalPrivateMessage" has a value, 1000.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

final class UpgradePriorityMap extends HashMap<String, Integer> {
    UpgradePriorityMap() {
        put("ExternalPrivateMessage", 1000);
    }
}
