// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interstitial placements (preloaded ads wait in a pool per placement) and the express
 * placements' controllers.
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();
    private static final Map<String, List<InterstitialAd>> pools = new HashMap<>();
    private final Map<String, AdController> controllers = new HashMap<>();
    /**
     * Wraps each shown express ad in a container that names its vendor.
     */
    public boolean debugContainer;

    public static AdManager getInstance() {
        return instance;
    }

    public void loadPlacements(String... placementNames) {
        for (String placementName : placementNames) {
            preload(1, placementName);
        }
    }

    /**
     * Adds count ads to the placement's pool once the main thread is free.
     */
    public static void preload(final int count, final String placementName) {
        AdThreads.Holder.get().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pools) {
                    List<InterstitialAd> pool = pools.get(placementName);
                    if (pool == null) {
                        pool = new ArrayList<>();
                        pools.put(placementName, pool);
                    }
                    for (int i = 0; i < count; i++) {
                        pool.add(new InterstitialAd(placementName));
                    }
                }
            }
        });
    }

    /**
     * Takes every unexpired ad out of the placement's pool; empty when none was preloaded.
     */
    public static List<InterstitialAd> getCachedAds(String placementName) {
        List<InterstitialAd> ads = new ArrayList<>();
        synchronized (pools) {
            List<InterstitialAd> pool = pools.remove(placementName);
            if (pool != null) {
                for (InterstitialAd ad : pool) {
                    if (!ad.isExpired()) {
                        ads.add(ad);
                    }
                }
            }
        }
        return ads;
    }

    public static InterstitialAdLoader create(String placementName) {
        return new InterstitialAdLoader(placementName);
    }

    /**
     * The express placement's controller, made on first use from its config.
     */
    public synchronized AdController getController(Context context, String placementName) {
        AdController controller = controllers.get(placementName);
        if (controller == null) {
            controller = new AdController(placementName);
            controllers.put(placementName, controller);
        }
        return controller;
    }

    /**
     * Drops the controller's expired ads; the placeholder ads hold no other resources.
     */
    public static void releaseController(String placementName) {
        AdController controller;
        synchronized (instance) {
            controller = instance.controllers.get(placementName);
        }
        if (controller != null) {
            controller.putBackAds(controller.fetchAds(Integer.MAX_VALUE, false, placementName));
        }
    }
}
