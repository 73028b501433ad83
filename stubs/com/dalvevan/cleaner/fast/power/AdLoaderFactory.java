// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ad placements: preloaded ads wait in a pool per placement until fetched.
 */
public final class AdLoaderFactory {
    private static final AdLoaderFactory instance = new AdLoaderFactory();
    private static final Map<String, List<NativeAd>> pools = new HashMap<>();

    public static AdLoaderFactory getInstance() {
        return instance;
    }

    public void loadPlacements(String... placementNames) {
        for (String placementName : placementNames) {
            preloadNativeAds(placementName);
        }
    }

    public static AdLoader2 createLoader(String placementName) {
        return new AdLoader2(placementName);
    }

    /**
     * Adds one ad to the placement's pool once the main thread is free.
     */
    public static void preloadNativeAds(final String placementName) {
        AdThreads.Holder.get().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pools) {
                    List<NativeAd> pool = pools.get(placementName);
                    if (pool == null) {
                        pool = new ArrayList<>();
                        pools.put(placementName, pool);
                    }
                    pool.add(new NativeAd(placementName));
                }
            }
        });
    }

    /**
     * Stops keeping preloaded ads of the placements: their pooled ads are released.
     */
    public void deactivePlacementInProcess(String... placementNames) {
        for (String placementName : placementNames) {
            for (NativeAd ad : fetchAds(placementName)) {
                ad.release();
            }
        }
    }

    /**
     * Takes every unexpired ad out of the placement's pool; empty when none was preloaded.
     */
    public static List<NativeAd> fetchAds(String placementName) {
        List<NativeAd> ads = new ArrayList<>();
        synchronized (pools) {
            List<NativeAd> pool = pools.remove(placementName);
            if (pool != null) {
                for (NativeAd ad : pool) {
                    if (!ad.isExpired()) {
                        ads.add(ad);
                    }
                }
            }
        }
        return ads;
    }
}
