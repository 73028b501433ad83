// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.Collections;
import java.util.List;

/**
 * Loads native ads of one placement. The result (one placeholder ad) is delivered on the main
 * thread, followed by onAdFinished.
 */
public final class AdLoader2 {
    private final String placementName;
    private Runnable pendingLoad;

    AdLoader2(String placementName) {
        this.placementName = placementName;
    }

    public interface AdLoadListener {
        void onAdReceived(List<NativeAd> ads);

        void onAdFinished(AdError error);
    }

    public void load(final AdLoadListener listener) {
        cancel();
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                Logger.log("AdLoader2", "load(), placement = " + placementName);
                listener.onAdReceived(Collections.singletonList(new NativeAd(placementName)));
                listener.onAdFinished(null);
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
