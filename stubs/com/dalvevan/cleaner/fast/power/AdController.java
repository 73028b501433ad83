// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of loaded ads of one express placement. Ads added by preload are offered to the
 * preemption listeners.
 */
public final class AdController {
    final String placementName;
    public final AdPlacementConfig config;
    private final List<RawAd> pool = new ArrayList<>();
    private final List<PreemptionListener> preemptionListeners = new ArrayList<>();

    public interface PreemptionListener {
        void showPreemption();
    }

    AdController(String placementName) {
        this.placementName = placementName;
        config = FlashAdConfig.create("expressad", placementName,
                RemoteConfig.getMap(new String[]{"expressAds", placementName}));
    }

    public synchronized float getTopCpm() {
        float top = 0;
        for (RawAd ad : pool) {
            top = Math.max(top, ad.cpm);
        }
        return top;
    }

    /**
     * Takes up to count unexpired ads, highest CPM first; expired ones are released.
     */
    public synchronized List<RawAd> fetchAds(int count, boolean allowExpired, String placementName) {
        List<RawAd> ads = new ArrayList<>();
        while (ads.size() < count && !pool.isEmpty()) {
            RawAd top = pool.get(0);
            for (RawAd ad : pool) {
                if (ad.cpm > top.cpm) {
                    top = ad;
                }
            }
            pool.remove(top);
            if (!allowExpired && top.isExpired()) {
                top.release();
            } else {
                ads.add(top);
            }
        }
        return ads;
    }

    public synchronized void putBackAds(List<RawAd> ads) {
        pool.addAll(ads);
    }

    public synchronized void addPreemptionListener(PreemptionListener listener) {
        if (!preemptionListeners.contains(listener)) {
            preemptionListeners.add(listener);
        }
    }

    public synchronized void removePreemptionListener(PreemptionListener listener) {
        preemptionListeners.remove(listener);
    }

    /**
     * Adds one placeholder to the pool once the main thread is free and tells the listeners.
     */
    void preload() {
        AdThreads.Holder.get().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<PreemptionListener> listeners;
                synchronized (AdController.this) {
                    pool.add(ExpressAdLoader.createPlaceholder(AdController.this));
                    listeners = new ArrayList<>(preemptionListeners);
                }
                for (PreemptionListener listener : listeners) {
                    listener.showPreemption();
                }
            }
        });
    }
}
