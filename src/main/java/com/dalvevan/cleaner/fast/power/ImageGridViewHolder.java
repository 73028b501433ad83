/*
 * Holds the views of a card showing an icon, title, subtitle and a row of thumbnail images;
 * thumbnailViews keeps the image views in layout id order.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridViewHolder extends DonePageViewHolder
{
    public final AppCompatImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final CardView cardView;
    public final FrameLayout container;

    public final List<ImageView> thumbnailViews;

    public ImageGridViewHolder(View itemView)
    {
        super(itemView);

        thumbnailViews = new ArrayList<>();

        iconView = (AppCompatImageView) itemView.findViewById(R.id.yq);
        titleView = (TextView) itemView.findViewById(R.id.aju);
        subtitleView = (TextView) itemView.findViewById(R.id.ajs);
        cardView = (CardView) itemView.findViewById(R.id.a_c);
        container = (FrameLayout) itemView.findViewById(R.id.u8);

        thumbnailViews.add((ImageView) itemView.findViewById(R.id.yh));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.yi));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.yj));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.yk));

        // 320 dpi is the xhdpi bucket, and only screens at or above it get a fifth thumbnail.
        // thumbnailViews therefore holds four or five views, and callers should go by its size.
        if (AppContext.getContext().getResources().getDisplayMetrics().densityDpi >= 320)
        {
            thumbnailViews.add((ImageView) itemView.findViewById(R.id.yl));
        }

    }

    /**
     * Empty, so nothing is reset between binds.
     */
    @Override
    public final void reset()
    {

    }
}
