// Stand-in for the AppLovin SDK's task that hands a dismissed expanded ad back to the ad service: logs only.
package com.dalvevan.cleaner.fast.power;

public final class AdPresenterTask implements Runnable {
    private final ExternalAd ad;
    private final SdkInstance sdk;

    public AdPresenterTask(AdServiceProvider service, ExternalAd ad, AdEventListener listener, SdkInstance sdk) {
        this.ad = ad;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.getLogger().debug("AdPresenterTask", "Ad #" + ad.getAdId() + " dismissed");
    }
}
