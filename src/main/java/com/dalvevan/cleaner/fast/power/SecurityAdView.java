/*
 * Ad area of the security report: a RelativeLayout that shows either a bound native ad or a
 * fallback view from the active rule's provider. SecurityReportActivity drives its state from
 * outside. It stores the loader and the loaded ad in the fields, sets shown once the view is
 * attached, and sets destroyed on teardown. The show methods check these flags to decide what to
 * render.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class SecurityAdView extends RelativeLayout {
    static final String TAG = SecurityAdView.class.getName();
    AdLoader2 adLoader;
    private NativeAdViewProvider adViewProvider;
    ContentListener2 callBack;
    boolean destroyed;
    NativeAd nativeAd;
    boolean shouldDisplayAd;
    boolean shown;

    public SecurityAdView(Context context) {
        super(context);
        RuleManager ruleManager = RuleManager.getInstance();
        // Computed once, at construction: a later change in network state or rules does not update
        // it for this view.
        this.shouldDisplayAd = NetworkUtils.isNetworkConnected() && ruleManager.rules.shouldDisplayAd("");
    }

    public void setCallBack(ContentListener2 callback) {
        this.callBack = callback;
    }

    final void showNativeAd(NativeAd nativeAd2) {
        // Does nothing after teardown or for a null, released or expired ad, so the view keeps
        // whatever children it already has.
        if (!this.destroyed && nativeAd2 != null && !nativeAd2.released && !nativeAd2.isExpired()) {
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            View adBodyRoot = inflater.inflate(R.layout.ct, null);
            NativeAdView2 nativeAdView2 = new NativeAdView2(getContext());
            nativeAdView2.setContentView(adBodyRoot);
            nativeAdView2.setAdActionView(adBodyRoot.findViewById(R.id.a8));
            nativeAdView2.setAdBodyView((TextView) adBodyRoot.findViewById(R.id.ac));
            AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adBodyRoot.findViewById(R.id.b0);
            // RGB_565 stores two bytes per pixel instead of four and drops alpha, which cuts
            // memory for the ad image.
            primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            nativeAdView2.setAdPrimaryView(primaryView);
            nativeAdView2.setAdTitleView((TextView) adBodyRoot.findViewById(R.id.b_));
            nativeAdView2.setAdChoiceView((ViewGroup) adBodyRoot.findViewById(R.id.ah));
            // Clearing first means repeated calls replace the ad rather than stack a second one.
            removeAllViews();
            addView(nativeAdView2);
            nativeAdView2.bindNativeAd(nativeAd2);
        }
    }

    final void showAdView() {
        if (!this.destroyed) {
            // The provider is kept in a field; when none is active, the current children stay
            // untouched.
            this.adViewProvider = RuleManager.getInstance().getActiveRule();
            if (this.adViewProvider != null) {
                removeAllViews();
                View handlerView = this.adViewProvider.getAdView();
                if (handlerView != null) {
                    addView(handlerView);
                }
            }
        }
    }
}
