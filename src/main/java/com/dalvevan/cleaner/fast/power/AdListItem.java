/*
 * Supplies one native-ad card to the done-page list. The constructor takes an ad from the shared
 * PromoteAdHolder when a remote switch allows, isValid reports whether one was obtained, and
 * bindViewHolder attaches it to an AdCardViewHolder's ad view. Each click on the bound ad tries to
 * replace it, first from the holder's pool and otherwise through an AdLoader2 request; adLoader
 * marks a load in flight so a second one cannot start. release sets destroyed, frees the current
 * ad and cancels any load, and a load that finishes after that frees its ad instead of binding it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class AdListItem implements DonePageItem {

    /**
     * The ad currently bound or waiting to be bound; while it is null isValid returns false and
     * bindViewHolder returns early.
     */
    NativeAd nativeAd;
    /**
     * Set by release and checked by the load callback, so a result that arrives after release is
     * freed rather than shown.
     */
    boolean destroyed;
    /**
     * Non-null only while a network load is running; both load callbacks set it back to null.
     */
    AdLoader2 adLoader;

    /**
     * Keeps the view event to one per item even when the same item is rebound to a holder several
     * times.
     */
    private boolean viewed;
    /**
     * Kept so release can switch off the button's flashing after the item is gone.
     */
    private FlashButton flashButton;

    public AdListItem() {
        // When the switch is off nativeAd stays null, so isValid returns false and bindViewHolder
        // does nothing.
        if (RemoteConfig.getBoolean("topic-1523342642189-159", "cardlist_ad_switch", true)) {
            PromoteAdHolder.getInstance().holdNativeAd();
            nativeAd = PromoteAdHolder.getInstance().pollNativeAd();
        }
    }

    @Override
    public final String getName() {
        return "Ad";
    }

    @Override
    public final boolean isValid() {
        return nativeAd != null;
    }

    @Override
    public final int getViewType() {
        return AdCardViewHolder.getLayoutId();
    }

    @Override
    public final DonePageViewHolder createViewHolder(Context context) {
        Logger.debug("DONE_PAGE_LIST_AD_ITEM", "createViewHolder()");
        return new AdCardViewHolder(context, AdCardViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, DonePageAdapter adapter, DonePageViewHolder holder) {
        Logger.debug("DONE_PAGE_LIST_AD_ITEM", "bindViewHolder()");
        if (nativeAd == null) {
            Logger.debug("DONE_PAGE_LIST_AD_ITEM", "bindViewHolder(), acbNativeAd is null");
            return;
        }
        if ((holder instanceof AdCardViewHolder)) {
            final AdCardViewHolder adHolder = (AdCardViewHolder) holder;
            flashButton = adHolder.actionButton;
            adHolder.actionButton.setRepeatCount(10);
            adHolder.adView.bindNativeAd(nativeAd);
            // The listener is replaced on every bind; a click logs the card click and starts a
            // replacement for the same ad view.
            nativeAd.clickListener = new NativeAd.AdClickListener() {
                @Override
                public final void onAdClicked() {
                    loadNewNativeAd(adHolder.adView);
                    Analytics.logEventWithParams("DoneCards_Clicked", "CardName", "Ad");
                }
            };
            if (!viewed) {
                viewed = true;
                Analytics.logEventWithParams("DonePage_Card_Viewed", "CardName", "Ad");
            }
        } else {
            Logger.debug("DONE_PAGE_LIST_AD_ITEM", "bindViewHolder(), holder is error");
        }
    }


    @Override
    public final void release() {
        destroyed = true;
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd = null;
        }
        if (flashButton != null) {
            flashButton.flashEnabled = false;
            flashButton = null;
        }
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }
    }

    private void loadNewNativeAd(final NativeAdView2 view) {
        Logger.debug("DONE_PAGE_LIST_AD_ITEM", "loadNewNativeAd()");
        if (!PromoteUtil.isFullscreenAdEnabled()) {
            return;
        }
        // A click while a load is in flight is ignored, so at most one AdLoader2 request exists
        // per item.
        if (adLoader != null) {
            Logger.debug("DONE_PAGE_LIST_AD_ITEM", "loadNewNativeAd(), loading");
            return;
        }
        // A pooled ad is preferred: it replaces and frees the old ad at once, and its own listener
        // chains further replacements on later clicks.
        NativeAd acbNativeAd = PromoteAdHolder.getInstance().pollNativeAd();
        if (acbNativeAd != null) {
            Logger.debug("DONE_PAGE_LIST_AD_ITEM", "loadNewNativeAd(), fetchAcbNativeAd success");
            if (nativeAd != null) {
                nativeAd.release();
            }
            nativeAd = acbNativeAd;
            view.bindNativeAd(acbNativeAd);
            acbNativeAd.clickListener = new NativeAd.AdClickListener() {
                @Override
                public final void onAdClicked() {
                    loadNewNativeAd(view);
                }
            };
            return;
        }


        Logger.debug("DONE_PAGE_LIST_AD_ITEM", "loadNewNativeAd(), load ad");
        adLoader = AdLoaderFactory.createLoader("BoostDone");
        adLoader.load(new AdLoader2.AdLoadListener() {
            @Override
            public final void onAdReceived(List<NativeAd> result) {
                // Cleared before the empty check so a result with no ads still allows the next
                // click to start a new load.
                adLoader = null;
                if (result == null || result.isEmpty()) {
                    return;
                }
                // The old ad is freed in both branches below, because the new result replaces it
                // either way.
                if (nativeAd != null) {
                    nativeAd.release();
                }
                // After release, the new ad is freed too and nothing is bound to the view.
                if (destroyed) {
                    nativeAd = null;
                    result.get(0).release();
                } else {
                    nativeAd = result.get(0);
                    view.bindNativeAd(result.get(0));
                    result.get(0).clickListener = new NativeAd.AdClickListener() {
                        @Override
                        public final void onAdClicked() {
                            loadNewNativeAd(view);
                        }
                    };
                }
                Logger.debug("DONE_PAGE_LIST_AD_ITEM", "loadNewNativeAd(), load success");
            }

            @Override
            public final void onAdFinished(AdError acbError) {
                // This callback also clears adLoader, so a load that ends in an error does not
                // block later clicks.
                adLoader = null;
                Logger.debug("DONE_PAGE_LIST_AD_ITEM", "loadNewNativeAd(), load finish, acbError = " + acbError);
            }
        });
    }
}
