package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;
import java.util.Map;

/**
 * Config of one ad source of a placement.
 */
public class VendorConfig {
    public final String placementName;
    public final Vendor vendor;
    public final AdPlacementConfig.SourceParams params;
    public final Map<String, String> extras = new HashMap<>();
    public final Map<String, ?> configMap;
    public String layoutName;

    VendorConfig(Map<String, ?> configMap, String placementName, AdPlacementConfig.SourceParams params) {
        this.configMap = configMap;
        this.placementName = placementName;
        this.params = params;
        this.vendor = new Vendor(ConfigUtils.getString(configMap, params.adSource, "vendor"),
                ConfigUtils.getInt(configMap, 0, "minShowSeconds"));
        this.layoutName = ConfigUtils.getString(configMap, "", "layoutName");
    }

    public static final class Vendor {
        public final String name;
        final int minShowSeconds;
        final long expireMillis = 3600000L;

        Vendor(String name, int minShowSeconds) {
            this.name = name;
            this.minShowSeconds = minShowSeconds;
        }

        public int getMinShowSeconds() {
            return minShowSeconds;
        }
    }
}
