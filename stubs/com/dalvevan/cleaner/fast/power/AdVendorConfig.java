// Stand-in for the appcloudbox ads SDK's vendor-adapter config: a vendor config with the vendor's keys (ad unit ids)
// and content url.
package com.dalvevan.cleaner.fast.power;

import java.util.List;
import java.util.Map;

public class AdVendorConfig extends VendorConfig {
    public final String[] vendorKeys;
    public final String contentUrl;

    AdVendorConfig(Map<String, ?> configMap, String placementName, AdPlacementConfig.SourceParams params) {
        super(configMap, placementName, params);
        Object keys = configMap.get("vendorKeys");
        vendorKeys = keys instanceof List ? ((List<?>) keys).stream().map(String::valueOf).toArray(String[]::new) : new String[0];
        contentUrl = ConfigUtils.getString(configMap, "", "contentUrl");
    }
}
