package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Junk settings switch: remind of the files a removed app leaves behind.
 */
public final class JunkSettingItemB implements CardType {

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
        holder.titleView.setText(context.getString(R.string.junk_setting_residual));
        holder.subtitleView.setText(context.getString(R.string.junk_setting_residual_summary));
        holder.toggleSwitch.setChecked(CallAssistantManager.isResidualJunkOpen(context));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = !CallAssistantManager.isResidualJunkOpen(context);
                CallAssistantManager.setResidualJunkOpen(context, open);
                holder.toggleSwitch.setChecked(open);
            }
        });
    }
}
