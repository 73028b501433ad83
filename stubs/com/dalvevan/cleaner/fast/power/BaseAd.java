// Stand-in for the appcloudbox ads SDK's vendor-ad base: an ad of one vendor config; its events are logged.
package com.dalvevan.cleaner.fast.power;

public class BaseAd extends RawAd {
    protected final AdVendorConfig config;
    public boolean soundEnabled = true;

    public BaseAd(AdVendorConfig config) {
        super(config);
        this.config = config;
    }

    protected void notifyAdClicked() {
        log("clicked");
    }

    protected void notifyAdDisplayed() {
        log("displayed");
    }

    protected void notifyAdClosed() {
        log("closed");
    }

    protected void notifyAdRewarded() {
        log("rewarded");
    }

    protected void notifyAdFailed() {
        log("failed");
    }

    protected void notifyAdFailed(AdError error) {
        log("failed: " + error);
    }

    private void log(String event) {
        AdLog.debug("BaseAd", config.vendor.name + " ad " + event);
    }
}
