// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

/**
 * Ad shown by ExpressAdView. The ad SDK is not shipped, so a plain ad is a placeholder text; a
 * click on it is the ad's click, after which the ad counts as closed.
 */
public class ExpressAd extends RawAd {
    public Listener listener;
    public boolean showReported;

    public interface Listener {
        void onAdClosed();
    }

    ExpressAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public final VendorConfig.Vendor getVendor() {
        return getVendorConfig().vendor;
    }

    public View getView(Context context) {
        TextView view = new TextView(context);
        view.setText(R.string.ads_placeholder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClicked();
            }
        });
        return view;
    }

    public final void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public final Map<String, String> getExtraInfo() {
        return Collections.emptyMap();
    }
}
