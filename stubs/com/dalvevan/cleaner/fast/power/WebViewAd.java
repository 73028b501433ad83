// Stand-in for the AppLovin SDK's web-view ad.
package com.dalvevan.cleaner.fast.power;

public abstract class WebViewAd extends Ad {
    public abstract boolean shouldForceWebViewSetup();

    public abstract boolean isWebViewFeatureEnabled();

    /** The web settings the ad asks for, or null for none. */
    public abstract AdWebViewSettings getWebViewSettings();

    public abstract boolean shouldShowWebView();

    public abstract String getBaseUrl();
}
