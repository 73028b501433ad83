// Stand-in for Google Mobile Ads' RewardedVideoAd (com.google.android.gms.ads.reward.RewardedVideoAd): a load delivers
// a placeholder ad on the main looper; show reports opened, then closed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public final class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        deliver();
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        deliver();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.b();
                listener.d();
            }
        });
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }
}
