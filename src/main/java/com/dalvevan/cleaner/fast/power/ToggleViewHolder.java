package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A settings row with a title, a summary and a switch (layout in). The cards that use it name the
 * same views differently, so each view is held under every name they use.
 */
public class ToggleViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView title;
    public final TextView subtitleView;
    public final TextView summary;
    public final TextView descriptionView;
    public final SwitchCompat toggleSwitch;
    public final SwitchCompat toggle;
    public final SwitchCompat switchView;
    public final View rootView;
    public final View container;

    public ToggleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.g3);
        title = titleView;
        subtitleView = (TextView) itemView.findViewById(R.id.g4);
        summary = subtitleView;
        descriptionView = subtitleView;
        toggleSwitch = (SwitchCompat) itemView.findViewById(R.id.g5);
        toggle = toggleSwitch;
        switchView = toggleSwitch;
        rootView = itemView;
        container = itemView;
    }

    public static View inflate(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.in, null);
    }

    public static View create(Context context) {
        return inflate(context);
    }

    public static View createView(Context context) {
        return inflate(context);
    }

    public static View createItemView(Context context) {
        return inflate(context);
    }
}
