/*
 * Safe card for the charging report in the security issue list; ChargingSafeCardProvider offers it
 * only when the report is enabled and open.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 充电保护 SafeCard
 */
public final class ChargingSafeCardFactory implements SafeCard {
    @Override
    public final String getKey() {
        return "ChargingReport";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity activity) {
        return new SafeCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.kv, null));
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, final RecyclerView.ViewHolder viewHolder) {
        // Unchecked cast: the holder must come from createViewHolder, or a ClassCastException is
        // thrown.
        final SafeCardViewHolder holder = (SafeCardViewHolder) viewHolder;

        holder.iconView.setImageResource(R.drawable.vb);
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.titleView.setText(R.string.a07);
        holder.descriptionView.setText(R.string.a06);
        // Tapping only logs analytics; nothing else changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_SafeCards_Clicked",
                        "Content", "Charging protection");
            }
        });
    }
}
