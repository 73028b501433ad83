package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A settings row: title on the left, current value under it; the whole row is clickable.
 */
public final class SettingItemViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView titleView;
    public final TextView valueView;

    public SettingItemViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.setting_item_container);
        titleView = (TextView) itemView.findViewById(R.id.setting_item_title);
        valueView = (TextView) itemView.findViewById(R.id.setting_item_value);
    }
}
