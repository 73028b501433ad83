package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

/**
 * The external contents that pick their way (notification, alert or banner) through
 * ExternalControlUtils, keyed by content name.
 */
public final class ExternalContentMap extends HashMap<String, Boolean> {
    public ExternalContentMap() {
        for (String name : new String[]{"JunkExternalJunkFound", "JunkExternalLongTimeNoClean",
                "JunkExternalSpecificJunkFound", "BoostExternalUserPresentAppBoost",
                "BoostExternalUserPresentMemoryBoost", "BoostExternalUserPresentRamBoost", "DataThievesExternal",
                "SecurityExternalSecurity", "SecurityExternalClipboard", "SecurityExternalBrowsingHistory",
                "ExternalCpu", "BatteryExternalUserPresentDelaydeABatteryOverConsumed"}) {
            put(name, Boolean.TRUE);
        }
    }
}
