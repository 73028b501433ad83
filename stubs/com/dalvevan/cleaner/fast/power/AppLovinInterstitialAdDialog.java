// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog: showing reports displayed, then hidden.
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinInterstitialAdDialog {
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void showAndRender(final AppLovinAd ad, String placement) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.b(ad);
                    displayListener.a_(ad);
                }
            }
        });
    }
}
