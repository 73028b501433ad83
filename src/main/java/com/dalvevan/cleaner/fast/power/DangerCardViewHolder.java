/*
 * Caches the views of a danger card item, found by id once in the constructor so that every bind
 * reuses them.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class DangerCardViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public ImageView badgeView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView summaryView;
    public TextView actionButton;
    public View cardView;

    /**
     * A lookup returns null if the inflated layout lacks that id; the danger cards shown here
     * inflate R.layout.ku for this holder.
     */
    public DangerCardViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.zn);
        badgeView = itemView.findViewById(R.id.m5);
        titleView = itemView.findViewById(R.id.zp);
        subtitleView = itemView.findViewById(R.id.zo);
        summaryView = itemView.findViewById(R.id.zm);
        actionButton = itemView.findViewById(R.id.abl);
        cardView = itemView.findViewById(R.id.afl);
    }
}
