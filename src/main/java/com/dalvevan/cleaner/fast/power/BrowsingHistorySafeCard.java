/*
 * Renders the browsing history safe card on a SafeCardViewHolder inflated from R.layout.kv, with a
 * fixed icon and fixed texts, and a click handler that only logs an analytics event.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class BrowsingHistorySafeCard implements SafeCard {
    @Override
    public String getKey() {
        return "BrowsingHistory";
    }

    @Override
    public void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder vh) {
        // The cast is unchecked, so passing any holder other than a SafeCardViewHolder throws
        // ClassCastException.
        SafeCardViewHolder holder = (SafeCardViewHolder) vh;

        holder.iconView.setImageResource(R.drawable.v2);
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.titleView.setText(R.string.a0q);
        holder.descriptionView.setText(R.string.a0p);
        // Clicking changes no state; it only reports which safe card was tapped, which differs
        // from the danger card, where a click clears history.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_SafeCards_Clicked", "Content", "Browsing history");
            }
        });
    }

    @Override
    public SafeCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new SafeCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.kv, null));
    }
}
