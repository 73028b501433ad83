/*
 * Shows a list item that displays one native ad. The first bind calls loadAd, and the shouldLoadAd
 * flag stops later binds from loading again. loadAd creates a ManyInOne loader only when no load
 * is in flight. When ads arrive, it keeps all of them in ads and renders the first into the
 * holder's container. Clicking the shown ad starts another load into the same holder. adLoader is
 * reset to null when ads arrive or a load finishes, which lets later loads start.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;

public final class NativeAdCardItem extends AbstractItem {
    /**
     * This is non-null while a load is in flight, and loadAd does nothing while it is set.
     */
    public AdLoader2 adLoader;
    public ExpressAdView adConfig;
    /**
     * Every ad received from every load is collected here, and nothing in this class removes them.
     */
    public List<NativeAd> ads = new ArrayList<>();
    Activity activity;
    /**
     * Cleared after the first bind, so binding or recycling the holder again does not start
     * another load.
     */
    private boolean shouldLoadAd = true;

    public NativeAdCardItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new NativeAdViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
        if (shouldLoadAd) {
            loadAd(viewHolder);
            shouldLoadAd = false;
        }
    }

    final void loadAd(final NativeAdViewHolder holder) {
        if (adLoader == null) {
            adLoader = AdLoaderFactory.createLoader("ManyInOne");
            adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onAdReceived(List<NativeAd> nativeAds) {
                    if (nativeAds != null && !nativeAds.isEmpty()) {
                        // The loader is cleared before rendering, so the click handler's loadAd
                        // call can start a new load.
                        adLoader = null;
                        ads.addAll(nativeAds);

                        // Only the first ad is rendered; the rest stay in ads.
                        final NativeAd nativeAd = nativeAds.get(0);
                        nativeAd.clickListener = new NativeAd.AdClickListener() {
                            @Override
                            public void onAdClicked() {
                                // A click starts a new load; when it delivers, the new ad replaces
                                // the current one in the same holder.
                                loadAd(holder);
                                AnalyticsReporter.logEventWithParams("CallAssistant_MainPage_Ads_Clicked",
                                        "AdType", "Native");
                            }
                        };

                        View adView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.g1, null);
                        NativeAdView2 nativeAdView = new NativeAdView2(activity);
                        nativeAdView.setContentView(adView);
                        nativeAdView.setAdActionView(adView.findViewById(R.id.u0));
                        nativeAdView.setAdBodyView((TextView) adView.findViewById(R.id.u1));
                        AcbNativeAdIconView nativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.u3);
                        // RGB_565 stores 2 bytes per pixel with no alpha, compared with 4 bytes
                        // for ARGB_8888.
                        nativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        nativeAdView.setAdIconView(nativeAdIconView);
                        nativeAdView.setAdTitleView((TextView) adView.findViewById(R.id.u4));
                        nativeAdView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.u2));
                        nativeAdView.bindNativeAd(nativeAd);
                        holder.adContainer.setVisibility(View.VISIBLE);
                        // The container is emptied first, so it holds only the newest ad view.
                        holder.adContainer.removeAllViews();
                        holder.adContainer.addView(nativeAdView);

                        AnalyticsReporter.logEventWithParams("CallAssistant_MainPage_Ads_Viewed",
                                "AdType", "Native");
                    }
                }

                @Override
                public void onAdFinished(AdError error) {
                    // Clearing the loader here lets a later loadAd start again after the load
                    // finishes or fails.
                    adLoader = null;
                }
            });
        }
    }

    final class NativeAdViewHolder extends AbstractViewHolder {
        ViewGroup adContainer;

        public NativeAdViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter);
            adContainer = (ViewGroup) itemView.findViewById(R.id.u5);
        }

        @Override
        public float getCornerRadius() {
            return NetworkUtils.dpToPx(4);
        }

        @Override
        public void addAnimators(List<Animator> animators) {
            // The adapter's position and a factor of 0.05f are passed on to
            // AnimatorUtils.addItemAnimators.
            AnimatorUtils.addItemAnimators(animators, itemView, itemAdapter.getPosition(), 0.05f);
        }

        @Override
        public void onItemShown(int position) {
            super.onItemShown(position);
        }

        @Override
        public void onItemHidden(int position) {
            super.onItemHidden(position);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
