/*
 * A fixed safe card shown under the key VirusApp. It inflates its layout, fills the icon, title
 * and badge from resources, and states how many apps the last scan covered. Tapping it only sends
 * an analytics event.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class SafeAppCard implements SafeCard {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new SafeCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.kv, null));
    }

    @Override
    public final String getKey() {
        return "VirusApp";
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, RecyclerView.ViewHolder holder) {
        // The count is used twice below, once to pick the plural form and once as the format
        // argument, so a count of 1 selects the singular text with 1 filled in.
        int lastScannedAppCount = SecurityProvider.getLastScannedAppCount(AppContext.getContext());
        SafeCardViewHolder viewHolder = (SafeCardViewHolder) holder;
        viewHolder.iconView.setImageResource(R.drawable.v7);
        viewHolder.badgeView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setText(R.string.a05);
        viewHolder.descriptionView.setText(activity.getResources().getQuantityString(R.plurals.y, lastScannedAppCount, lastScannedAppCount));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_SafeCards_Clicked", "Content", "App Virus");
            }
        });
    }
}
