/*
 * Holds the views of one done-page card, looked up once by resource id in the constructor so
 * binders can set them directly through the public final fields. reset does nothing, so whatever a
 * binder sets on these views stays until it is set again.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class CardViewHolder extends DonePageViewHolder {
    public final AppCompatImageView iconView;
    public final TextView titleView;
    public final TextView descView;
    public final TextView actionView;
    public final CardView cardView;
    public final FrameLayout containerView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;

    public CardViewHolder(View itemView) {
        super(itemView);
        // Each cast expects a view of that type under the id: a missing id leaves the field null,
        // and a view of another type throws ClassCastException while the holder is built.
        iconView = (AppCompatImageView) itemView.findViewById(R.id.yr);
        titleView = (TextView) itemView.findViewById(R.id.al0);
        descView = (TextView) itemView.findViewById(R.id.ajv);
        actionView = (TextView) itemView.findViewById(R.id.ajo);
        cardView = (CardView) itemView.findViewById(R.id.a_c);
        containerView = (FrameLayout) itemView.findViewById(R.id.u8);
        imageView1 = (ImageView) itemView.findViewById(R.id.yn);
        imageView2 = (ImageView) itemView.findViewById(R.id.yo);
        imageView3 = (ImageView) itemView.findViewById(R.id.yp);
        textView1 = (TextView) itemView.findViewById(R.id.ajp);
        textView2 = (TextView) itemView.findViewById(R.id.ajq);
        textView3 = (TextView) itemView.findViewById(R.id.ajr);
    }

    /**
     * Left empty, so recycling the holder clears nothing and each bind must set every view it
     * uses.
     */
    @Override
    public final void reset() {
    }
}
