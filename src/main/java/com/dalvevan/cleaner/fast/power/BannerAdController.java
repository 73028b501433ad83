/*
 * Creates one auto-switching express banner ad on first use and, each time the ad reports a switch
 * is ready, detaches the view from any old parent and appends it to the list adapter as a new
 * item. loadBanner builds and wires the view only while bannerView is null, so later calls reuse
 * the first view and its listeners. destroy releases the view. The source passed to the first
 * loadBanner call is built into the analytics event names for shows and closes.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.ViewGroup;

public final class BannerAdController
{
    ItemAdapter      adapter;
    ExpressAdView    bannerView;
    private Context context;

    public BannerAdController(Context context, ItemAdapter listAdapter)
    {
        this.context = context;
        adapter = listAdapter;
    }

    public final void destroy()
    {
        if (bannerView != null)
        {
            bannerView.destroy();
        }
    }

    /**
     * Only the first call configures the view, so a later call with a different source still
     * reports the first source. destroy does not clear bannerView, so calling this after destroy
     * does nothing.
     */
    public final void loadBanner(final String source)
    {
        if (bannerView == null)
        {
            EventTracker.logEvent("topic-1524814644376-212", "banner_page_viewed");
            bannerView = new ExpressAdView(context, "BannerExpress");
            bannerView.setAutoSwitchAd(3);
            bannerView.setCustomUiAssetsPath("uiStyle_banner");
            bannerView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener()
            {
                @Override
                public final void onAdShown()
                {
                    AnalyticsReporter.logEvent("banner_ad_viewed_from_" + source);

                    EventTracker.logEvent("topic-1524814644376-212", "banner_ads_viewed");

                    AlertEventTracker.logTopicSubtype("banner_ads_viewed");
                }

                @Override
                public final void onAdClosed()
                {
                    AnalyticsReporter.logEvent("banner_ad_clicked_from_" + source);

                    EventTracker.logEvent("topic-1524814644376-212", "banner_ads_clicked");
                }
            });
            bannerView.setSwitchCallback(new ExpressAdView.SwitchCallback()
            {
                @Override
                public final void onSwitchReady(ExpressAdView adView)
                {
                    // Move the banner out of any previous parent before handing it to the list
                    if (bannerView.getParent() != null)
                    {
                        ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                    }
                    // Each ready switch adds another BannerAdItem wrapping the same view, and
                    // notifyDataSetChanged then redraws the whole list.
                    adapter.addItem(new BannerAdItem(bannerView));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public final void onSwitchFailed(ExpressAdView adView, AdError error) {}
            });
        }
    }
}
