package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reminder switch: a toast when the battery is full while charging.
 */
public final class ChargingReminderCardProvider implements CardType {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflate(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.in;
    }

    @Override
    public void bindViewHolder(final Context context, CardDataHolder dataHolder, RecyclerView.ViewHolder viewHolder) {
        final ToggleViewHolder holder = (ToggleViewHolder) viewHolder;
        holder.titleView.setText(context.getString(R.string.charging_reminder));
        holder.subtitleView.setText(context.getString(R.string.charging_reminder_summary));
        holder.toggleSwitch.setChecked(CallAssistantManager.isChargingFullPowerNoticeOpen(context));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = !CallAssistantManager.isChargingFullPowerNoticeOpen(context);
                CallAssistantManager.setChargingFullPowerNoticeOpen(context, open);
                holder.toggleSwitch.setChecked(open);
            }
        });
    }
}
