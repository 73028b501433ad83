// Stand-in for the AppLovin SDK's rewarded-ad controller: a preload delivers a placeholder ad on the main looper;
// showing plays it through (displayed, video watched, hidden).
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class IncentivizedAdController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String zoneId;
    private AppLovinAd ad;
    public DefaultRewardListener rewardListener;

    IncentivizedAdController(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad = new AppLovinAd(zoneId);
                listener.adReceived(ad);
            }
        });
    }

    public void show(Context context, DefaultRewardListener reward, final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        rewardListener = reward;
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayListener.b(shown);
                videoListener.videoPlaybackBegan(shown);
                videoListener.videoPlaybackEnded(shown, 100d, true);
                displayListener.a_(shown);
            }
        });
    }
}
