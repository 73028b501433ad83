package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings switch of the smart locker (the screen shown over the lock screen), stored by
 * CallAssistantManager.
 */
public final class SwitchCardItem implements CardType {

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
        holder.titleView.setText(R.string.setting_smart_locker);
        holder.subtitleView.setText(R.string.setting_smart_locker_summary);
        holder.toggleSwitch.setChecked(CallAssistantManager.isSmartLockerOpen(context));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = !CallAssistantManager.isSmartLockerOpen(context);
                CallAssistantManager.setSmartLockerOpen(context, open);
                holder.toggleSwitch.setChecked(open);
            }
        });
    }
}
