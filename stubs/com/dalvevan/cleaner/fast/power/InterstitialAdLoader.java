// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.List;

/**
 * Loads interstitials of one placement: it hands out the cached ads, or else one new placeholder,
 * on the main thread.
 */
public final class InterstitialAdLoader {
    private final String placementName;
    private Runnable pendingLoad;

    InterstitialAdLoader(String placementName) {
        this.placementName = placementName;
    }

    public interface LoadListener {
        void onAdLoaded(List<InterstitialAd> ads);

        void onAdFailed(AdError error);
    }

    public void load(final LoadListener listener) {
        cancel();
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                List<InterstitialAd> ads = AdManager.getCachedAds(placementName);
                if (ads.isEmpty()) {
                    ads.add(new InterstitialAd(placementName));
                }
                listener.onAdLoaded(ads);
            }
        };
        AdThreads.Holder.get().mainHandler.post(pendingLoad);
    }

    public void cancel() {
        if (pendingLoad != null) {
            AdThreads.Holder.get().mainHandler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
    }
}
