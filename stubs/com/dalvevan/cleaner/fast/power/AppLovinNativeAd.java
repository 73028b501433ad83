// Stand-in for the AppLovin SDK's AppLovinNativeAd, members under their shrunk names: the placeholder ad.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public class AppLovinNativeAd {
    /** getDescriptionText */
    public String a() {
        return "";
    }

    /** getTitle */
    public String b() {
        return "Ad";
    }

    /** getCtaText */
    public String c() {
        return "Open";
    }

    /** getIconUrl */
    public String d() {
        return "";
    }

    /** getImageUrl */
    public String e() {
        return "";
    }

    /** trackImpression */
    public void g() {
        AdLog.debug("AppLovinNativeAd", "impression");
    }

    public void launchClickTarget(Context context) {
        AdLog.debug("AppLovinNativeAd", "click");
    }
}
