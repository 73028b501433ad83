// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads ads of one express placement on the main thread: the controller's pooled ads, or else one
 * new placeholder. Like a network load, the result comes a moment after the request.
 */
final class ExpressAdLoader {
    private static final int LOAD_MILLIS = 200;
    private final String placementName;
    private Runnable pendingLoad;

    ExpressAdLoader(String placementName) {
        this.placementName = placementName;
    }

    interface Listener {
        void onAdsReceived(List<ExpressAd> ads);

        void onLoadFinished(AdError error);
    }

    void load(final Listener listener) {
        cancel();
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                Context context = AppContext.getContext();
                AdController controller = AdManager.getInstance().getController(context, placementName);
                List<ExpressAd> ads = new ArrayList<>();
                for (RawAd rawAd : controller.fetchAds(1, false, placementName)) {
                    ads.add(createExpressAd(rawAd, (FlashAdConfig) controller.config));
                }
                if (ads.isEmpty()) {
                    ads.add(createPlaceholder(controller));
                }
                listener.onAdsReceived(ads);
                listener.onLoadFinished(null);
            }
        };
        AdThreads.Holder.get().mainHandler.postDelayed(pendingLoad, LOAD_MILLIS);
    }

    void cancel() {
        if (pendingLoad != null) {
            AdThreads.Holder.get().mainHandler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
    }

    static ExpressAd createExpressAd(RawAd rawAd, FlashAdConfig config) {
        if (rawAd instanceof NativeAd) {
            return new FlashNativeAdView((NativeAd) rawAd, config);
        }
        return (ExpressAd) rawAd;
    }

    /**
     * A placeholder with the placement's configured vendor, or a bare one without a config.
     */
    static ExpressAd createPlaceholder(AdController controller) {
        if (controller.config != null && controller.config.presenter != null) {
            return new ExpressAd(controller.config.presenter.vendorConfig);
        }
        return new ExpressAd(ExpressVendorConfig.create(Collections.<String, Object>emptyMap(),
                controller.placementName, new AdPlacementConfig.SourceParams("placeholder", null)));
    }
}
