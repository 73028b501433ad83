package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Vendor config of an express placement, with the CPM factor a new ad needs to preempt.
 */
public final class ExpressVendorConfig extends VendorConfig {
    public final float preemptMultiple;

    private ExpressVendorConfig(Map<String, ?> configMap, String placementName, AdPlacementConfig.SourceParams params) {
        super(configMap, placementName, params);
        preemptMultiple = ConfigUtils.getFloat(configMap, 1f, "preemptMultiple");
    }

    public static ExpressVendorConfig create(Map<String, ?> configMap, String placementName, AdPlacementConfig.SourceParams params) {
        return new ExpressVendorConfig(configMap, placementName, params);
    }

    public static final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final class FlashButtonConfig {
        public boolean enabled;
        public boolean needBubble;
        public int animationCount;
        public int animationInterval;
    }
}
