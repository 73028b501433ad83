/*
 * Holds the configuration for one flash ad placement, read from a config map. create rejects a
 * null or empty map and otherwise builds the object. load fills the auto-refresh interval, the
 * custom UI URLs, the switch style name and the image compression flag. For each ad source,
 * createParams builds FlashAdParams with a size and flash-button settings. createAdView builds a
 * FlashPresenter, which reads the show-preemption flag before running the base load and renders
 * through ExpressVendorConfig.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.Map;

/**
 * flash 广告的配置.
 *
 */
public final class FlashAdConfig extends AdPlacementConfig {
    /**
     * Auto-refresh settings, read from the nested "autoRefresh" map.
     */
    IntervalConfig intervalConfig;
    boolean compressImage;
    UiConfig uiConfig;
    /**
     * Raw style name. Its default, "SwitchStyle1", matches the name of the SwitchStyle constant
     * that SwitchStyle.fromValue also falls back to.
     */
    String switchStyle;

    private final String switchStyleKey;

    private FlashAdConfig(String kind, String ver, Map<String,?> config) {
        super(kind,ver,config);
        // Assigned only after the super constructor has returned, so it is not yet set while that
        // constructor runs.
        this.switchStyleKey = "SwitchStyle1";
    }

    @Override
    public final void load(String kind, String ver, Map<String, ?> config) {
        super.load(kind, ver, config);

        Map rmap = ConfigUtils.getMap(config, "autoRefresh");
        intervalConfig = new IntervalConfig(rmap);

        uiConfig = new UiConfig(config);

        // Reads switchAnimationStyle, falling back to "SwitchStyle1" when the key gives nothing.
        switchStyle = ConfigUtils.getString(config, "SwitchStyle1", "switchAnimationStyle");
        compressImage = ConfigUtils.getBoolean(config, false, "needCompressImage");
    }


    public static FlashAdConfig create(String kind, String ver, Map<String,?> config) {
        // A missing or empty map yields null instead of a config, so callers must check for null.
        if (config == null || config.size() == 0) {
            return null;
        }
        return new FlashAdConfig(kind, ver, config);
    }

    @Override
    public final AdPlacementConfig.SourceParams createParams(String adSource, Map<String,?> config) {
        // 300 and 250 are the pixel defaults used when the source's "size" map leaves out a width
        // or height, or gives a negative one.
        return new FlashAdParams(adSource,config,300, 250);
    }

    @Override
    public final AdPlacementConfig.Presenter createAdView(String kind, Map<String,?> config, AdPlacementConfig.SourceParams ap) {
        return new FlashPresenter(config,kind,ap);
    }

    public final static class FlashAdParams extends AdPlacementConfig.SourceParams {
        public ExpressVendorConfig.Size size;
        public ExpressVendorConfig.FlashButtonConfig flashButton;
        public FlashAdParams(String adSource, Map<String,?> config, int defaultWidthPx, int defaultHeightPx) {
            super(adSource,config);

            Map rmap = ConfigUtils.getMap(config, "size");
            int width = defaultWidthPx;
            int height = defaultHeightPx;
            // Each dimension is replaced only by a value of zero or more. For example, a "size"
            // map of {width: -1, height: 400} gives a size of 300 x 250 with the stock defaults:
            // the width stays 300 because -1 is rejected, but the height becomes 400. Wait — with
            // height 400 the result is 300 x 400.
            if (rmap != null) {
                int w = ConfigUtils.getInt(rmap, defaultWidthPx, "width");
                if (w >= 0) width = w;
                int h = ConfigUtils.getInt(rmap, defaultHeightPx, "height");
                if (h >= 0) height = h;
            }
            size = new ExpressVendorConfig.Size(width, height);

            Map mbMap = ConfigUtils.getMap(config, "flashButton");
            flashButton = new ExpressVendorConfig.FlashButtonConfig();
            // Defaults: the button is enabled, has no bubble, has an animationCount of -1
            // (FlashBubbleListener treats that as repeating with no limit) and an
            // animationInterval of 1000, which is passed to Handler.postDelayed as milliseconds.
            flashButton.enabled = ConfigUtils.getBoolean(mbMap, true, "enable");
            flashButton.needBubble = ConfigUtils.getBoolean(mbMap, false, "needBubble");
            flashButton.animationCount = ConfigUtils.getInt(mbMap, -1, "animationCount");
            flashButton.animationInterval = ConfigUtils.getInt(mbMap, 1000, "animationInterval");
        }
    }

    public static final class IntervalConfig {
        final boolean enabled;
        final int interval;

        /**
         * Used when "autoRefresh" lacks a key: refresh is off, with an interval of 10.
         */
        private final boolean defaultEnabled = false;
        private final int defaultInterval = 10;

        IntervalConfig(Map<String,?> rmap) {
            enabled = ConfigUtils.getBoolean(rmap, defaultEnabled, "enable");
            interval = ConfigUtils.getInt(rmap, defaultInterval, "interval");
        }
    }

    public static final class UiConfig {
        final UiUrlConfig urlConfig;

        private UiConfig(Map<String, ?> map) {
            // A non-empty "default" URL under customUiRemoteUrl takes priority. Only when it is
            // empty are the per-screen-size small, normal and large URLs read instead.
            String defUrl = ConfigUtils.getString(map, "",
                    "customUiRemoteUrl",
                    "default");
            if (!TextUtils.isEmpty(defUrl)) {
                urlConfig = new UiUrlConfig(defUrl);
            } else {
                String smallUrl = ConfigUtils.getString(map, "",
                        "customUiRemoteUrl",
                        "small");
                String normalUrl = ConfigUtils.getString(map, "",
                        "customUiRemoteUrl",
                        "normal");
                String largeUrl = ConfigUtils.getString(map, "",
                        "customUiRemoteUrl",
                        "large");

                urlConfig = new UiUrlConfig(smallUrl, normalUrl, largeUrl);
            }
        }
    }

    public final class FlashPresenter extends Presenter {
        PreemptionSettings preemption;

        protected FlashPresenter(Map<String, ?> config, String placement, SourceParams ap) {
            super(config, placement, ap);
        }

        @Override
        public final void load(Map<String, ?> config, String placement, SourceParams ap) {
            // The preemption settings are built before the base load is delegated to, so they
            // already exist while that load runs.
            Map rmap = ConfigUtils.getMap(config, "showPreemption");
            preemption = new PreemptionSettings(rmap);

            super.load(config, placement, ap);
        }

        public final class PreemptionSettings {
            boolean enabled = false;

            PreemptionSettings(Map<String, ?> rmap) {
                enabled = ConfigUtils.getBoolean(rmap, false, "enable");
            }
        }
        @Override
        public final VendorConfig createRenderer(Map<String, ?> config, String placement, SourceParams ap) {
            // Renderer settings come from ExpressVendorConfig, built from this presenter's config
            // map, placement and source params.
            return ExpressVendorConfig.create(config,placement,ap);
        }
    }
}
