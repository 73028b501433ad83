package com.dalvevan.cleaner.fast.power;

/**
 * The name of the store the app is published in; its entry under libCommons/Market/Markets holds
 * the store's package and URLs.
 */
public final class MarketInfo {
    public static String getMarketName() {
        return ConfigReader.getString("Google", new String[]{"libCommons", "Market", "MarketName"});
    }
}
