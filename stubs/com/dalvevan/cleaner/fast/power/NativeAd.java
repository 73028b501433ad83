// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import java.util.Collections;

/**
 * Native ad of the ad SDK, which is not shipped: every ad is a plain placeholder with a title and
 * a body, no images and no landing page.
 */
public class NativeAd extends RawAd {
    public AdClickListener clickListener;
    /**
     * Set once the ad is bound to a view.
     */
    public boolean used;

    public interface AdClickListener {
        void onAdClicked();
    }

    NativeAd(String placementName) {
        super(new VendorConfig(Collections.<String, Object>emptyMap(), placementName,
                new AdPlacementConfig.SourceParams("placeholder", null)));
    }

    public String getTitle() {
        return "Sponsored";
    }

    public String getBody() {
        return "Ad placeholder: no ad network in this build.";
    }

    public String getSubtitle() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getUrl() {
        return "";
    }

    final void notifyAdClicked() {
        if (clickListener != null) {
            clickListener.onAdClicked();
        }
    }
}
