/*
 * Builds and binds the view for one native ad within the express ad framework. The container view
 * is created lazily and cached. It tries a themed layout named by the vendor config, then falls
 * back to a built-in layout, and binds title, text, action, choice, icon and primary image views
 * through a ViewHolder. If the action view is a FlashBubbleTextView, it is kept for the flash
 * repeat logic that FlashBubbleListener and FlashRunnable drive through handler and flashRunnable.
 * release cancels any pending flash.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.appcloudbox.ads.expressad.UI.FlashBubbleTextView;

public final class FlashNativeAdView extends ExpressAd {
    public final NativeAd nativeAd;
    public NativeAdView2 containerView;
    public Handler handler;
    public Runnable flashRunnable;
    public FlashBubbleTextView flashBubble;
    /**
     * Counts flashes so far; only FlashBubbleListener increments it, and compares it against
     * animationCount.
     */
    int flashCount ;
    public boolean destroyed;
    /**
     * A value of zero or less leaves the image views at their own size; a target size is applied
     * only when both the width and the height are positive.
     */
    public int iconHeight = 0;
    public int iconWidth = 0;
    public int primaryHeight = 0;
    public int primaryWidth = 0;
    public Bitmap.Config bitmapConfig;

    public FlashNativeAdView(NativeAd nativeAdData, FlashAdConfig config) {
        // Reuses the ad's vendor config when it is already an ExpressVendorConfig. Otherwise it
        // builds one from that config's map and the placement name and params.
        super(nativeAdData.getVendorConfig() instanceof ExpressVendorConfig ? (ExpressVendorConfig) nativeAdData.getVendorConfig() :
                ExpressVendorConfig.create(nativeAdData.getVendorConfig().configMap, config.placementName,config.placementParams)
        );
        this.nativeAd = nativeAdData;
        // Passes the ad's clicks on to this express ad's own click notification.
        this.nativeAd.clickListener = new NativeAd.AdClickListener() {
            @Override
            public final void onAdClicked() {
                notifyAdClicked();
            }
        };
    }

    @Override
    public final View getView(final Context context) {
        return obtainContainerView(context, "");
    }

    /**
     * The result is cached in containerView. If creation fails, null is returned and nothing is
     * cached, so a later call tries again. resourcePkg is passed through to the theme loader.
     */
    public final View obtainContainerView(final Context context, String resourcePkg) {
        if (containerView == null) {
            if (nativeAd == null) {
                AdLog.debug(this.getClass().getName(), "nativeAd is null");
                return null;
            }
            containerView = createContainerView(context, resourcePkg, nativeAd);
            if (containerView == null) {
                AdLog.debug(this.getClass().getName(), "createContainerView return null");
                return null;
            }
        }
        return containerView;
    }

    @Override
    public final void release() {
        super.release();
        destroyed = true;
        // Removing the pending runnable and clearing the handler ensures no scheduled flash fires
        // after release, and FlashBubbleListener also stops rescheduling because it checks the
        // handler for null.
        if (handler!=null){
            handler.removeCallbacks(flashRunnable);
            handler = null;
        }
    }

    @Override
    public final void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
        super.pause();
    }

    /**
     * Theme views fill these fields by their ThemeViewTag names. The built-in layout sets every
     * field except bodyView and fallbackView.
     */
    public static class ViewHolder {
        @ThemeViewTag(name = "title")
        public View titleView;
        @ThemeViewTag(name = "subtitle")
        public View subtitleView;
        @ThemeViewTag(name = "body")
        public View bodyView;
        @ThemeViewTag(name = "action")
        public View actionView;
        @ThemeViewTag(name = "choice")
        public View choiceView;
        @ThemeViewTag(name = "icon")
        public View iconView;
        @ThemeViewTag(name = "primary")
        public View primaryView;
        public View fallbackView;
    }

    private NativeAdView2 createContainerView(final Context context, final String resourcePkg, final NativeAd nativeAd) {
        final NativeAdView2 container = new NativeAdView2(context);
        View view = null;
        final String layout = getVendorConfig().layoutName;
        if (!TextUtils.isEmpty(layout)) {
            // Records the start time in milliseconds; the elapsed time is logged only when logging
            // is enabled.
            long days = System.currentTimeMillis();
            view = NativeAdThemeLoader.getInstance().getThemeView(context, layout, resourcePkg, container, ViewHolder.class);
            if (AdLog.isEnabled()) {
                long used = System.currentTimeMillis() - days;
                AdLog.debug(this.getClass().getName(), "getNativeAdThemeView cost time : " + used + "ms");
            }
        }
        if (view == null) {
            AdLog.debug(this.getClass().getName(), "getNativeAdThemeView null, try default view");
            // The built-in layout is inflated without being attached. Its ViewHolder is stored as
            // the view's tag so the code below can read it the same way as for a themed view.
            view = LayoutInflater.from(context).inflate(ExpressAdR.layout.acb_expressad_native_layout, containerView, false);
            if (view != null) {
                ViewHolder holder = new ViewHolder();
                holder.iconView = view.findViewById(ExpressAdR.id.ad_icon);
                holder.titleView = view.findViewById(ExpressAdR.id.ad_title);
                holder.subtitleView = view.findViewById(ExpressAdR.id.ad_subtitle);
                holder.actionView = view.findViewById(ExpressAdR.id.ad_call_to_action);
                holder.primaryView = view.findViewById(ExpressAdR.id.ad_cover_img);
                holder.choiceView = view.findViewById(ExpressAdR.id.ad_conner);
                view.setTag(holder);
            }
        }
        if (view == null) {
            return null;
        }

        // A themed view must carry a ViewHolder tag; without one the whole creation fails and
        // returns null.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            AdLog.debug(this.getClass().getName(), "viewHolder == null");
            return null;
        }
        bindViews(container, view, holder, nativeAd);
        return container;
    }


    public final void bindViews(NativeAdView2 container, View view, ViewHolder holder, NativeAd nativeAd) {
        // The container fills its parent's height only if the content asks for MATCH_PARENT;
        // otherwise it wraps its content. Its width always matches the parent.
        if (view.getLayoutParams() != null && view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setContentView(view);
        View titleView = holder.titleView;
        if (titleView != null && titleView instanceof TextView) {
            container.setAdTitleView((TextView) titleView);
        }
        // When a fallback text view exists, it replaces both body and subtitle and shows the
        // subtitle only if the subtitle is non-blank. For example, a subtitle of "  " trims to
        // empty, so the view is bound as the body instead.
        View fallbackView = holder.fallbackView;
        if (fallbackView != null && fallbackView instanceof TextView) {
            if (!TextUtils.isEmpty(nativeAd.getSubtitle()) && !TextUtils.isEmpty(nativeAd.getSubtitle().trim())) {
                container.setAdSubTitleView((TextView) fallbackView);
            } else {
                container.setAdBodyView((TextView) fallbackView);
            }
        } else {
            View bodyView = holder.bodyView;
            if (bodyView != null && bodyView instanceof TextView) {
                container.setAdBodyView((TextView) bodyView);
            }
            View subTitle = holder.subtitleView;
            if (subTitle != null && subTitle instanceof TextView) {
                if (!TextUtils.isEmpty(nativeAd.getSubtitle()) && !TextUtils.isEmpty(nativeAd.getSubtitle().trim())) {
                    container.setAdSubTitleView((TextView) subTitle);
                } else {
                    container.setAdBodyView((TextView) subTitle);
                }
            }
        }
        View actionView = holder.actionView;
        if (actionView != null) {
            container.setAdActionView(actionView);
        }
        View choiceView = holder.choiceView;
        if (choiceView != null && choiceView instanceof ViewGroup) {
            container.setAdChoiceView((ViewGroup) choiceView);
        }
        View iconView = holder.iconView;
        // With no icon URL, the icon view is hidden rather than bound.
        if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        } else {
            if (iconView != null && iconView instanceof AcbNativeAdIconView) {
                if (iconHeight > 0 && iconWidth > 0) {
                    ((AcbNativeAdIconView) iconView).setTargetSizePX(iconWidth, iconHeight);
                }
                if (bitmapConfig != null) {
                    ((AcbNativeAdIconView) iconView).setBitmapConfig(bitmapConfig);
                }
                container.setAdIconView((AcbNativeAdIconView) iconView);
            }
        }

        View primaryView = holder.primaryView;
        if (primaryView != null && primaryView instanceof AcbNativeAdPrimaryView) {
            if (primaryWidth > 0 && primaryHeight > 0) {
                ((AcbNativeAdPrimaryView) primaryView).setTargetSizePX(primaryWidth, primaryHeight);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdPrimaryView) primaryView).setBitmapConfig(bitmapConfig);
            }
            String vendor = nativeAd.getVendorConfig().vendor.name;
            // Images from the vendor named facebooknative, compared without regard to case, are
            // scaled with FIT_CENTER.
            if (vendor.equalsIgnoreCase("facebooknative")) {
                ((AcbNativeAdPrimaryView) primaryView).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            container.setAdPrimaryView((AcbNativeAdPrimaryView) primaryView);
        }

        // The action view is kept as flashBubble only when it is a FlashBubbleTextView;
        // FlashRunnable calls into it.
        if (container.getAdActionView() != null && container.getAdActionView() instanceof FlashBubbleTextView) {
            flashBubble = (FlashBubbleTextView) container.getAdActionView();
        }

        // Binding comes last, after every child view has been registered on the container.
        container.bindNativeAd(nativeAd);
    }
}
