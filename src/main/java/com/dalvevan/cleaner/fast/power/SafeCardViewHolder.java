/*
 * Caches a safe card item's icon, badge, title and description views, each found by id once when
 * the holder is built.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SafeCardViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public ImageView badgeView;
    public TextView titleView;
    public TextView descriptionView;

    /**
     * These ids must exist in R.layout.kv, the layout the safe cards inflate; a missing id leaves
     * its field null.
     */
    public SafeCardViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.abx);
        badgeView = itemView.findViewById(R.id.ac0);
        titleView = itemView.findViewById(R.id.ac1);
        descriptionView = itemView.findViewById(R.id.aby);
    }
}
