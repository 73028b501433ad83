/*
 * Lazily created singleton that buffers native ads for the done page. It fills the buffer from the
 * "BoostDone" placement and falls back to "ManyInOne". holdNativeAd checks that an ad is available
 * and buffers fetched ones, and pollNativeAd hands them out one at a time.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.List;

public final class PromoteAdHolder {

    private static PromoteAdHolder instance;

    /**
     * Fetched ads waiting to be polled, oldest first.
     */
    private List<NativeAd> defaultNativeAdList = new ArrayList<NativeAd>();

    private PromoteAdHolder() {}

    public static synchronized PromoteAdHolder getInstance() {
        if (instance == null) {
            instance = new PromoteAdHolder();
        }
        return instance;
    }

    /**
     * Returns false offline without looking at the buffer. Otherwise it returns true when the
     * buffer already holds an ad, or when a fetch from either placement returns ads, which are
     * appended for later polls.
     */
    public final boolean holdNativeAd() {
        boolean result = false;
        Logger.log("PROMOTE_AD_HOLDER", "holdNativeAd(), acbNativeAdList.size = " + defaultNativeAdList.size());
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.log("PROMOTE_AD_HOLDER", "holdNativeAd(), no network");
        } else {
            if (!defaultNativeAdList.isEmpty()) {
                result = true;
            } else {
                List<NativeAd> acbAdList = AdLoaderFactory.fetchAds("BoostDone");
                if (acbAdList != null && !acbAdList.isEmpty()) {
                    defaultNativeAdList.addAll(acbAdList);
                    AnalyticsReporter.logEventWithParams("DonePage_NativeAds_Fetched",
                            "AdPlacement", "BoostDone");
                    Logger.log("PROMOTE_AD_HOLDER", "holdNativeAd(), fetch ad size is " + acbAdList.size());
                    result = true;
                } else {
                    List<NativeAd> manyInOneAdList = AdLoaderFactory.fetchAds("ManyInOne");
                    if (manyInOneAdList != null && !manyInOneAdList.isEmpty()) {
                        defaultNativeAdList.addAll(manyInOneAdList);
                        AnalyticsReporter.logEventWithParams("DonePage_NativeAds_Fetched",
                                "AdPlacement", "ManyInOne");
                        Logger.log("PROMOTE_AD_HOLDER", "holdNativeAd(), fetch manyInOneAdLis size is " + manyInOneAdList.size());
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null offline. Otherwise it takes from the front of the buffer; only when the buffer
     * is empty does it fetch from "BoostDone" and return the first ad, keeping none of the rest
     * and not trying "ManyInOne".
     */
    public final NativeAd pollNativeAd() {
        NativeAd result = null;
        if (NetworkUtils.isNetworkConnected()) {
            if (defaultNativeAdList.isEmpty()) {
                List<NativeAd> acbAdList = AdLoaderFactory.fetchAds("BoostDone");
                if (acbAdList != null && !acbAdList.isEmpty()) {
                    AnalyticsReporter.logEventWithParams("DonePage_NativeAds_Fetched",
                            "AdPlacement", "BoostDone");
                    result = acbAdList.get(0);
                }
            } else {
                result = defaultNativeAdList.remove(0);
            }
        }
        return result;
    }
}
