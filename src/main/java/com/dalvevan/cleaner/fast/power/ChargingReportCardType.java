/*
 * Settings-list card whose row shows a fixed title and opens ChargingReportActivity2 on tap; the
 * shared SettingCardViewHolder supplies the row view.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings-list entry that opens ChargingReportActivity2. It is enabled only while the
 * master switch is on.
 */
public final class ChargingReportCardType implements CardType {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new SettingCardViewHolder(SettingCardViewHolder.createItemView(context));
    }

    @Override
    public final void onReleased() {
        //nothing to do
    }

    @Override
    public final boolean isEnabled() {
        // The same master switch is also checked by the content rules and by the danger and safe
        // cards.
        return ChargingReportSwitch.isChargingReportEnabled();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.im;
    }

    @Override
    public final void bindViewHolder(final Context context, final CardDataHolder cardDataHolder, final RecyclerView.ViewHolder viewHolder) {
        // Holders of other types are left untouched.
        if (viewHolder instanceof SettingCardViewHolder) {
            SettingCardViewHolder holder = (SettingCardViewHolder) viewHolder;
            holder.titleView.setText(context.getResources().getString(R.string.f6));
            // Clears the description so that only the title shows.
            holder.descriptionView.setText(null);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // No FLAG_ACTIVITY_NEW_TASK is added, so this relies on context being an
                    // Activity, since Android requires that flag when starting from other
                    // contexts.
                    Intent intent = new Intent(context, ChargingReportActivity2.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
