// Stand-in for the AppLovin SDK's banner view controller: the state the ad view's runnables work on.
package com.dalvevan.cleaner.fast.power;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class AdViewController {
    public final SdkInstance sdk;
    public final SdkLogger logger;
    public final ViewGroup container;
    public AdServiceProvider service;
    public AdWebView webView;
    public Ad ad;
    public String placement;
    public boolean destroyed;
    public AdViewTracker adViewTracker;
    public LoadListener adLoadListener;
    public ExpandedAdDialog primaryDialog;
    public ExpandedAdDialog secondaryDialog;

    public AdViewController(SdkInstance sdk, ViewGroup container) {
        this.sdk = sdk;
        this.logger = sdk.getLogger();
        this.container = container;
    }

    /** An ad of type NONE keeps the web view hidden. */
    public static void applyAdType(AdWebView webView, AdType adType) {
        if (webView != null && adType == AdType.NONE) {
            webView.setVisibility(View.GONE);
        }
    }

    public void initAdView() {
        if (webView == null && container != null) {
            webView = new AdWebView(sdk, container.getContext());
        }
    }

    public interface LoadListener {
        void onAdLoaded(Ad ad);

        void onAdLoadFailed(int errorCode);
    }

    /** A dialog showing an expanded ad. */
    public static final class ExpandedAdDialog extends Dialog {
        public final ExternalAd ad;

        public ExpandedAdDialog(Context context, ExternalAd ad) {
            super(context);
            this.ad = ad;
        }
    }
}
