/*
 * Builds and binds the safe-state card for app lock. createViewHolder inflates the card layout,
 * and bindViewHolder fills it with an icon, a title and the number of locked apps, then logs an
 * analytics event when the item is clicked.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class AppLockSafeCardFactory implements SafeCard {
    @Override
    public final String getKey() {
        return "AppLock";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new SafeCardViewHolder(LayoutInflater.from(activity).inflate(R.layout.kv, null));
    }

    @Override
    public final void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder viewHolder) {
        // The locked app count both selects the plural form and fills in the number, so a count of
        // 1 can use different wording than a count of 3.
        final int count = AppSettingsLauncher.getLockedAppCount();
        // Unchecked cast: the holder must be the SafeCardViewHolder that createViewHolder returns.
        SafeCardViewHolder cardViewHolder = (SafeCardViewHolder) viewHolder;
        cardViewHolder.iconView.setImageResource(R.drawable.uy);
        cardViewHolder.badgeView.setVisibility(View.VISIBLE);
        cardViewHolder.titleView.setText(R.string.a04);
        cardViewHolder.descriptionView.setText(activity.getResources()
                .getQuantityString(R.plurals.x, count, count));
        cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_SafeCards_Clicked",
                        "Content",
                        "App Locker");
            }
        });
    }
}
