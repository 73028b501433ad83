// Stand-in for the AppLovin SDK's impression tracker: logs the impression.
package com.dalvevan.cleaner.fast.power;

public final class AdViewTracker {
    private final Ad ad;
    private final SdkInstance sdk;

    public AdViewTracker(Ad ad, SdkInstance sdk) {
        this.ad = ad;
        this.sdk = sdk;
    }

    public void start() {
        sdk.getLogger().debug("AdViewTracker", "Tracking impression of ad #" + ad.getAdId());
    }
}
