// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen of a shown interstitial (a placeholder): a click on the ad is the ad's click; closing the
 * screen closes the ad.
 */
public final class InterstitialAdActivity extends Activity {
    static final String EXTRA_AD_ID = "EXTRA_AD_ID";
    private static final Map<Integer, InterstitialAd> shownAds = new HashMap<>();
    private InterstitialAd ad;

    static void register(int id, InterstitialAd ad) {
        synchronized (shownAds) {
            shownAds.put(id, ad);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (shownAds) {
            ad = shownAds.remove(getIntent().getIntExtra(EXTRA_AD_ID, 0));
        }
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView body = new TextView(this);
        body.setText(R.string.ads_placeholder);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.listener != null) {
                    ad.listener.onClicked();
                }
            }
        });
        Button close = new Button(this);
        close.setText(R.string.ads_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(body);
        content.addView(close);
        setContentView(content);
        if (ad.listener != null) {
            ad.listener.onDisplayed();
            ad.listener.onViewed();
        }
    }

    /**
     * Closing the screen (its button or back) closes the ad.
     */
    @Override
    public void finish() {
        super.finish();
        if (ad != null && ad.listener != null) {
            InterstitialAd.Listener listener = ad.listener;
            ad = null;
            listener.onClosed();
        }
    }
}
