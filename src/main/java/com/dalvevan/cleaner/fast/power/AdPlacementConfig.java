package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Config of one ad placement, read from its config map.
 */
public abstract class AdPlacementConfig {
    public String placementName;
    public SourceParams placementParams;
    public Presenter presenter;
    public boolean strictInterval;

    AdPlacementConfig(String kind, String placementName, Map<String, ?> config) {
        load(kind, placementName, config);
    }

    public void load(String kind, String placementName, Map<String, ?> config) {
        this.placementName = placementName;
        strictInterval = ConfigUtils.getBoolean(config, false, "strictInterval");
        placementParams = createParams(kind, config);
        presenter = createAdView(placementName, config, placementParams);
    }

    public abstract SourceParams createParams(String adSource, Map<String, ?> config);

    public abstract Presenter createAdView(String placementName, Map<String, ?> config, SourceParams params);

    public static class SourceParams {
        public final String adSource;
        public final String adTypeName;

        public SourceParams(String adSource, Map<String, ?> config) {
            this.adSource = adSource;
            this.adTypeName = ConfigUtils.getString(config, adSource, "adType");
        }
    }

    public abstract static class Presenter {
        public VendorConfig vendorConfig;

        protected Presenter(Map<String, ?> config, String placementName, SourceParams params) {
            load(config, placementName, params);
        }

        public void load(Map<String, ?> config, String placementName, SourceParams params) {
            vendorConfig = createRenderer(config, placementName, params);
        }

        public abstract VendorConfig createRenderer(Map<String, ?> config, String placementName, SourceParams params);
    }
}
