// Stand-in for the AppLovin SDK's AppLovinAdService: a load delivers a placeholder ad on the main looper.
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    /** loadNextAdForZoneId */
    public void a(final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
