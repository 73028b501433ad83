// Stand-in for the AppLovin SDK's VAST video ad.
package com.dalvevan.cleaner.fast.power;

public abstract class VastAd extends WebViewAd {
    /** The companion shown beside the video, or null for none. */
    public VastCompanionAd companionAd;

    public abstract String getHtmlTemplate();
}
