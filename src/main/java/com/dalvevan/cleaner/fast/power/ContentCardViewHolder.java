/*
 * Holds the views of a standard content card: icon, title, subtitle, action label, card and
 * container. The icon's padding is read once at construction so that reset can return a reused
 * holder to its inflated look before the next item binds it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ContentCardViewHolder extends DonePageViewHolder
{
    public final AppCompatImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView actionView;
    public final CardView cardView;
    public final FrameLayout container;

    /**
     * Padding taken from the inflated layout; reset restores these values, undoing any padding a
     * previous bind applied.
     */
    private int defaultPaddingLeft;
    private int defaultPaddingTop;
    private int defaultPaddingRight;
    private int defaultPaddingBottom;

    public ContentCardViewHolder(View itemView)
    {
        super(itemView);

        iconView = (AppCompatImageView) itemView.findViewById(R.id.yq);
        titleView = (TextView) itemView.findViewById(R.id.aju);
        subtitleView = (TextView) itemView.findViewById(R.id.ajt);
        actionView = (TextView) itemView.findViewById(R.id.ajs);

        cardView = (CardView) itemView.findViewById(R.id.a_c);
        container = (FrameLayout) itemView.findViewById(R.id.u8);

        defaultPaddingLeft = iconView.getPaddingLeft();
        defaultPaddingTop = iconView.getPaddingTop();
        defaultPaddingRight = iconView.getPaddingRight();
        defaultPaddingBottom = iconView.getPaddingBottom();
    }

    @Override
    public final void reset()
    {
        // Scale 1 and the captured padding undo any icon resizing from earlier binds. The texts
        // are emptied so that a bind which skips a field shows nothing stale.
        iconView.setScaleX(1);
        iconView.setScaleY(1);
        iconView.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom);

        titleView.setText("");
        subtitleView.setText("");
        actionView.setText("");
    }

    public static View createView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.ha, null);
    }
}
