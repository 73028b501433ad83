/*
 * Listener that ExpressAdView attaches to every ad it puts on screen; when that ad reports it was
 * closed, it notifies the view's listener, marks the ad as done and records its placement.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AdShownCallback implements ExpressAd.Listener {
    final ExpressAdView expressAdView;

    AdShownCallback(ExpressAdView expressAdView) {
        this.expressAdView = expressAdView;
    }

    @Override
    public final void onAdClosed() {
        if (expressAdView.adViewListener != null) {
            expressAdView.adViewListener.onAdClosed();
        }
        // Setting manuallyShown makes ShownAd.isExpired return true once shownTime is set, so the
        // next shouldSwitch check lets a replacement through at once.
        expressAdView.shownAd.manuallyShown = true;
        String vendor = expressAdView.shownAd.ad.getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(vendor)
                && (vendor.endsWith("express") || vendor.endsWith("banner"))) {
            Map<String, Object> adIdMap = new HashMap<>();
            adIdMap.put(expressAdView.shownAd.ad.getVendorConfig().placementName, "");
            // Only vendor names ending in "express" or "banner" reach these two record calls; the
            // null-map call always follows the placement record.
            PlacementStatusRecorder.record("lib_3",
                    adIdMap);
            PlacementStatusRecorder.record("lib_3",
                    (Map<String, Object>) null);
        }
    }
}
