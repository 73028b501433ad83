package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Ad container for debugging that labels the ad with its vendor.
 */
final class DebugAdContainer extends RelativeLayout {
    DebugAdContainer(Context context, VendorConfig vendorConfig) {
        super(context);
        TextView label = new TextView(context);
        label.setText(vendorConfig.vendor.name);
        addView(label);
    }
}
