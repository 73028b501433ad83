package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * List row that holds a banner view.
 */
final class BannerAdItem extends AbstractItem {
    private final ExpressAdView bannerView;

    BannerAdItem(ExpressAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AbstractViewHolder(container, adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        ViewGroup container = (ViewGroup) holder.itemView;
        if (bannerView.getParent() != container) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            container.removeAllViews();
            container.addView(bannerView);
        }
    }
}
