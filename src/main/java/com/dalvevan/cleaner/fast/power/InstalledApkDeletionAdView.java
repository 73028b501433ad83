/*
 * Container layout that fills itself either with a loaded native ad or, as a fallback, with
 * content from a valid registered ad content factory. The constructor decides once whether ads may
 * show, based on connectivity and the factory holder. An outside loader then fills the public
 * fields with the ad, callback and pending flag, and calls showNativeAd or createValidContent.
 * Both display paths do nothing while contentShown is true, and each replaces any child views
 * already added.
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

import com.bridazo.test.view.FlashButton;

import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class InstalledApkDeletionAdView extends RelativeLayout {
    public NativeAd nativeAd;
    public FlashButton flashButton;
    /**
     * Loader started for this view; while null, no ad load has begun for it.
     */
    public AdLoader2 adPlacement;
    /**
     * Receives an empty event when the bound native ad is clicked.
     */
    ContentListener2 callback;
    private AdContentView contentView;
    public boolean shouldDisplayAd;
    /**
     * When true, an ad that arrives later is shown at once by the load listener instead of
     * waiting.
     */
    public boolean pendingShow;
    public boolean contentShown;

    public InstalledApkDeletionAdView(final Context context) {
        super(context);
        final PlacementFactoryManager instance = PlacementFactoryManager.getInstance();
        // Ads count as displayable only with a connected network and the holder's approval for the
        // empty-named placement; the result is fixed for the view's lifetime.
        boolean shouldDisplayAd = false;
        if (NetworkUtils.isNetworkConnected()) {
            if (instance.factories.shouldDisplayAd("")) {
                shouldDisplayAd = true;
            }
        }
        Logger.debug("RR_PLACEMENT", "InstalledApkFileDeletionPlacement shouldDisplayAd(), shouldDisplay = " + String.valueOf(shouldDisplayAd));
        this.shouldDisplayAd = shouldDisplayAd;
    }

    public final void setCallBack(final ContentListener2 callback) {
        this.callback = callback;
    }

    public final void showNativeAd(final NativeAd nativeAd) {
        // Released or expired ads are never bound, and nothing happens once content is already
        // shown.
        if (!this.contentShown && nativeAd != null && !nativeAd.released && !nativeAd.isExpired()) {
            final NativeAdView2 view = new NativeAdView2(AppContext.getContext());
            final View inflate = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.i0, null);
            view.setContentView(inflate);
            final AcbNativeAdIconView view2 = (AcbNativeAdIconView)inflate.findViewById(R.id.a84);
            // RGB_565 drops the alpha channel, halving bitmap memory compared with ARGB_8888.
            view2.setBitmapConfig(Bitmap.Config.RGB_565);
            view.setAdIconView(view2);
            final AcbNativeAdPrimaryView view3 = (AcbNativeAdPrimaryView)inflate.findViewById(R.id.a8d);
            view3.setBitmapConfig(Bitmap.Config.RGB_565);
            view3.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            view.setAdPrimaryView(view3);
            view.setAdChoiceView((ViewGroup)inflate.findViewById(R.id.ah));
            view.setAdTitleView((TextView)inflate.findViewById(R.id.a8f));
            view.setAdBodyView((TextView)inflate.findViewById(R.id.a7u));
            flashButton = (FlashButton)inflate.findViewById(R.id.a7v);
            flashButton.setRepeatCount(10);
            view.setAdActionView(flashButton);
            // Old children are cleared before the ad view is added, so the layout holds only this
            // ad.
            removeAllViews();
            addView(view);
            // Binding happens after the view is attached to this layout, and the view is then
            // logged as seen.
            view.bindNativeAd(nativeAd);
            Analytics.logEvent("Ad_Viewed", "From", "UninstallAlert");
        }
    }

    public final void createValidContent() {
        if (!contentShown) {
            final PlacementFactoryManager instance = PlacementFactoryManager.getInstance();
            Logger.debug("RR_PLACEMENT", "InstalledApkFileDeletionPlacement createValidContent()");
            // The lookup passes a null list; a null factory leaves adContent null and the layout
            // untouched.
            final AdContentFactory validContentCreator = instance.factories.getValidContentCreator((List) null);
            AdContentView adContent = null;
            if (validContentCreator == null) {
                Logger.debug("RR_PLACEMENT", "InstalledApkFileDeletionPlacement createValidContent() The factory is null, Return!");
            } else {
                Logger.debug("RR_PLACEMENT", "InstalledApkFileDeletionPlacement createValidContent() moduleName = " + validContentCreator.getContentId());
                adContent = validContentCreator.createAdContent();
            }
            // The field is overwritten even with null, dropping any earlier content reference
            // while existing children stay.
            contentView = adContent;
            if (contentView != null) {
                removeAllViews();
                final View adView = contentView.getAdView();
                // If getAdView returns null the layout ends up empty, because the children were
                // already removed.
                if (adView != null) {
                    addView(adView);
                }
            }
        }
    }
}
