package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

/**
 * Interstitial ad of the ad SDK, which is not shipped: it shows as a plain placeholder dialog over
 * the given activity, and closing the dialog closes the ad.
 */
public final class InterstitialAd extends RawAd {
    public Listener listener;

    public enum AnimType {
        ANIM_NULL
    }

    public interface Listener {
        void onViewed();

        void onDisplayed();

        void onClicked();

        void onClosed();
    }

    InterstitialAd(String placementName) {
        super(new VendorConfig(Collections.<String, Object>emptyMap(), placementName,
                new AdPlacementConfig.SourceParams("placeholder", null)));
    }

    /**
     * Without an activity there is no screen to show on, so the ad closes at once.
     */
    public void show() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    public void show(Activity activity, AnimType animType) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView body = new TextView(activity);
        body.setText(R.string.ads_placeholder);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked();
                }
            }
        });
        Button close = new Button(activity);
        close.setText(R.string.ads_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(body);
        content.addView(close);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onDisplayed();
            listener.onViewed();
        }
    }
}
