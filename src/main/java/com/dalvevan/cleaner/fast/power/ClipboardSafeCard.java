/*
 * Renders the clipboard safe card on a SafeCardViewHolder from R.layout.kv, with a fixed icon and
 * fixed texts; tapping it only logs an analytics event.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class ClipboardSafeCard implements SafeCard {
    @Override
    public String getKey() {
        return "Clipboard";
    }

    @Override
    public void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder vh) {
        // The cast is unchecked, so any holder other than a SafeCardViewHolder throws
        // ClassCastException.
        SafeCardViewHolder holder = (SafeCardViewHolder) vh;

        holder.iconView.setImageResource(R.drawable.v5);
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.titleView.setText(R.string.a09);
        holder.descriptionView.setText(R.string.a08);
        // The click handler changes no state, so the card shows what was bound until it is bound
        // again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_SafeCards_Clicked", "Content", "Clipboard privacy");
            }
        });
    }

    @Override
    public SafeCardViewHolder createViewHolder(ToolbarActivity activity) {
        return new SafeCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.kv, null));
    }
}
