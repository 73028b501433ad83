/*
 * Renders the real-time protection safe card on a SafeCardViewHolder from R.layout.kv, with a
 * fixed icon and fixed texts; tapping it only logs an analytics event.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class RealTimeProtectionSafeCard implements SafeCard {
    @Override
    public String getKey() {
        return "RealTimeProtection";
    }

    @Override
    public void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder vh) {
        // The cast is unchecked, so a holder of any other type throws ClassCastException.
        SafeCardViewHolder holder = (SafeCardViewHolder) vh;

        holder.iconView.setImageResource(R.drawable.v9);
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.titleView.setText(R.string.a1r);
        holder.descriptionView.setText(R.string.a1q);
        // A click changes no state here, unlike the danger card, where a click enables protection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_SafeCards_Clicked", "Content", "Real-time protection");
            }
        });
    }

    @Override
    public SafeCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new SafeCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.kv, null));
    }
}
