/*
 * Supplies pages to a pager from a list of panel items. The list holds a permanent placeholder at
 * index 0, at most one native ad or content view inserted at index 1, and an optional express ad
 * appended at the end. showView and showNativeAd first remove every item except the placeholder,
 * so each replaces whatever the other added. Each list change is followed by notifyDataSetChanged,
 * and because getItemPosition reports POSITION_NONE, the pager rebuilds every page through
 * instantiateItem and destroyItem. Cleared native ads are released either at once or five seconds
 * later.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class PresentationPanelAreaAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * Index 0 always holds the placeholder added in the constructor. The clear methods keep it,
     * which keeps index 1 valid for inserts.
     */
    private List<PanelItem> items = new LinkedList<>();
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the adapter, so the delayed release runs
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The single express ad page, created only when express ads are enabled at construction.
     * Otherwise it is null, and showExpressAd and destroyExpressAd do nothing.
     */
    private ExpressItem expressItem;

    /**
     * Notified only from the express ad's shown callback.
     */
    public Listener listener;
    public interface Listener {
        void onShown();
    }

    /**
     * Marker type; instantiateItem chooses how to build a page by checking which subclass an item
     * is.
     */
    interface PanelItem {
    }
    final class NativeItem implements PanelItem {
        NativeAd nativeAd;

        NativeItem(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }
    }
    final class ExpressItem implements PanelItem {
        ExpressAdView ad;

        ExpressItem(ExpressAdView ad) {
            this.ad = ad;
        }
    }
    final class ViewItem implements PanelItem {
        View view;

        ViewItem(View view) {
            this.view = view;
        }
    }
    /**
     * A page with no content, rendered as a bare View that instantiateItem returns without adding
     * it to the container.
     */
    final class Placeholder implements PanelItem {
    }
    
    public PresentationPanelAreaAdapter(Context context) {
        this.context = context;
        items.add(0, new Placeholder());
        if (DeviceUtils.isExpressAdEnabled()) {
            final ExpressAdView express = new ExpressAdView(AppContext.getContext(), "FreezeExpress");
            express.setAutoSwitchAd(0);
            express.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                @Override
                public void onAdShown() {
                    Logger.debug("ExpressLog.PanelAreaAdapter", "PresentationPanelAreaAdapter onAdShown()");
                    Analytics.logEvent("AppLock_PageUnlock_Ads_Viewed", "Source", "ExpressAds");
                    Analytics2.logEvent("topic-1539681986042-761", "card_ad_view");
                    AlertEventTracker.logTopicSubtype("applock_pageunlock_ads_viewed");
                    if (AppLockController.getInstance().screenOn) {
                        Analytics.logEvent("AppLock_ScreenOn_First_Lock_Ads_Viewed");
                    }

                    if (listener != null) {
                        listener.onShown();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.debug("ExpressLog.PanelAreaAdapter", "PresentationPanelAreaAdapter onAdClicked()");
                    Analytics.logEvent("AppLock_PageUnlock_Ads_Clicked", "Source", "ExpressAds");
                    Analytics2.logEvent("topic-1539681986042-761", "card_ad_click");
                    express.loadConfig(null);
                }
            });
            expressItem = new ExpressItem(express);
        }
    }

    @Override public final int getCount() {
        return items.size();
    }
    @Override public final boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, the value instantiateItem returns.
        return view == object;
    }
    @Override public final int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated on notifyDataSetChanged()
        return -2;
    }
    /**
     * Native ads get a freshly inflated layout wrapped in a NativeAdView2. The express item and
     * content views are added as the same instances kept in the list.
     */
    @Override public final Object instantiateItem(ViewGroup container, int position) {
        PanelItem item = items.get(position);
        View view;
        if (item instanceof NativeItem) {
            NativeAd nativeAd = ((NativeItem) item).nativeAd;
            View adLayout = LayoutInflater.from(context).inflate(R.layout.fj, null);
            // Set again on every rebuild of the page, replacing any listener set earlier on this
            // ad.
            nativeAd.clickListener = new NativeAd.AdClickListener() {
                @Override public final void onAdClicked() {
                    Analytics.logEvent("AppLock_PageUnlock_Ads_Clicked", "Source", "NativeAds");
                    Analytics2.logEvent("topic-1539681986042-761", "card_ad_click");
                    Analytics.logEvent("Ad_Clicked", "From", "AppLock");
                }
            };
            NativeAdView2 nativeAdView = new NativeAdView2(context);
            nativeAdView.setContentView(adLayout);
            nativeAdView.setAdActionView(adLayout.findViewById(R.id.a8));
            nativeAdView.setAdBodyView((TextView) adLayout.findViewById(R.id.ac));
            AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adLayout.findViewById(R.id.b0);
            // RGB_565 stores the primary image at two bytes per pixel instead of four.
            primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            nativeAdView.setAdPrimaryView(primaryView);
            nativeAdView.setAdTitleView((TextView) adLayout.findViewById(R.id.b_));
            nativeAdView.setAdChoiceView((ViewGroup) adLayout.findViewById(R.id.ah));
            nativeAdView.bindNativeAd(nativeAd);
            view = nativeAdView;
            container.addView(view);
        } else if (item instanceof ExpressItem) {
            view = ((ExpressItem) item).ad;
            container.addView(view);
        } else if (item instanceof ViewItem) {
            view = ((ViewItem)item).view;
            // A value of -1 is MATCH_PARENT, so content views fill the page in both width and
            // height.
            container.addView(view, -1, -1);
        } else {
            view = new View(context);
        }
        return view;
    }
    @Override public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        // Clears the tag and detaches the view without destroying it, so express and content views
        // can be added again on the next rebuild.
        view.setTag(null);
        container.removeView(view);
    }

    /**
     * Null views are ignored; otherwise this view replaces any ad or content at index 1.
     */
    public final void showView(View view) {
        if (view != null) {
            clearAdAndContent();
            items.add(1, new ViewItem(view));
            notifyDataSetChanged();
        }
    }
    public final void showExpressAd() {
        Logger.debug("ExpressLog.PanelAreaAdapter", "PresentationPanelAreaAdapter showExpressedAd()");
        if (expressItem != null) {
            // The contains check stops the express page from being appended twice, yet a switch is
            // still requested when it is already present.
            if (!items.contains(expressItem)) {
                items.add(expressItem);
            }
            expressItem.ad.requestSwitch();
            notifyDataSetChanged();
        }
    }
    public final void showNativeAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            clearAdAndContent();
            // The view events below are logged as soon as the item is inserted, before the pager
            // has built its page.
            items.add(1, new NativeItem(nativeAd));
            notifyDataSetChanged();
            Analytics.logEvent("AppLock_PageUnlock_Ads_Viewed", "Source", "NativeAds");
            Analytics2.logEvent("topic-1539681986042-761", "card_ad_view");
            AlertEventTracker.logTopicSubtype("applock_pageunlock_ads_viewed");
            Analytics.logEvent("Ad_Viewed", "From", "AppLock");

            if (AppLockController.getInstance().screenOn) {
                Analytics.logEvent("AppLock_ScreenOn_First_Lock_Ads_Viewed");
            }
        }
    }
    /**
     * Native ads are released as they are removed. The express item is only taken out of the list,
     * not destroyed, so showExpressAd can append it again.
     */
    public final void clearAdAndContent() {
        Logger.debug("ExpressLog.PanelAreaAdapter", "PresentationPanelAreaAdapter clearAdAndContent()");
        Iterator<PanelItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            PanelItem item = iterator.next();
            if (item instanceof Placeholder) {
                // the placeholder page is always kept
            } else if (item instanceof NativeItem) {
                ((NativeItem) item).nativeAd.release();
                iterator.remove();
            } else {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
    final void clearAdAndContentDelay() {
        Logger.debug("ExpressLog.PanelAreaAdapter", "PresentationPanelAreaAdapter clearAdAndContentDelay()");
        // With express ads enabled this behaves exactly like clearAdAndContent, including the
        // immediate release.
        if (DeviceUtils.isExpressAdEnabled()) {
            clearAdAndContent();
        } else {
            // removed native ads are released 5 seconds later
            final List<NativeAd> nativeAds = new ArrayList<>();
            // Items are gathered first and removed afterwards with removeAll, because removing
            // inside a for-each loop over the list would throw ConcurrentModificationException.
            List<PanelItem> toRemoveList = new ArrayList<>();
            for (PanelItem item : items) {
                if (item instanceof Placeholder) {
                    // the placeholder page is always kept
                } else if (item instanceof NativeItem) {
                    nativeAds.add(((NativeItem) item).nativeAd);
                    toRemoveList.add(item);
                } else {
                    toRemoveList.add(item);
                }
            }
            items.removeAll(toRemoveList);
            notifyDataSetChanged();
            // Release is deferred by 5000 ms after the items leave the list. The ads captured here
            // are released even if the adapter changes again in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    for (NativeAd nativeAd : nativeAds) {
                        nativeAd.release();
                    }
                }
            }, 5000);
        }
    }
    /**
     * Destroys the express view but keeps expressItem, so later calls still find it.
     */
    public final void destroyExpressAd() {
        if (expressItem != null) {
            expressItem.ad.destroy();
        }
    }
}
