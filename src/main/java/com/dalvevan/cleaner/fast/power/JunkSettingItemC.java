package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Junk settings entry that opens the junk ignore lists.
 */
public final class JunkSettingItemC implements CardType {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SettingCardViewHolder(SettingCardViewHolder.createItemView(context));
    }

    @Override
    public void bindViewHolder(final Context context, CardDataHolder dataHolder, RecyclerView.ViewHolder viewHolder) {
        SettingCardViewHolder holder = (SettingCardViewHolder) viewHolder;
        holder.titleView.setText(context.getString(R.string.junk_setting_ignore));
        holder.descriptionView.setText(context.getString(R.string.junk_setting_ignore_summary));
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, JunkCleanActivity.class));
            }
        });
    }
}
