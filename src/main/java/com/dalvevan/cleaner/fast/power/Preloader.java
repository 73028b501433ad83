package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Gets the result card's ad ready before a result screen shows it, and answers what is known
 * about how the app was installed.
 */
public final class Preloader {

    public enum InstallType {
        ORGANIC, NON_ORGANIC, UNKNOWN
    }

    /**
     * Install attribution. Without an attribution SDK nothing is known, so it counts as skipped.
     */
    public static final class Info {
        public InstallType installType = InstallType.UNKNOWN;
        public String mediaSource = "";
        public String campaignId = "";
        public String campaign = "";
        public String agency = "";
        public boolean skipped = true;

        @Override
        public String toString() {
            return "Info{" + installType + ", skipped=" + skipped + "}";
        }
    }

    public static Info getInfo(Context context) {
        return new Info();
    }

    public static void preload() {
        AdLoaderFactory.preloadNativeAds("PromoteCard");
    }
}
