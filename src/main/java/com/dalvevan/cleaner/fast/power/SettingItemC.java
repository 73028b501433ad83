package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings row that opens the boost ignore list (apps a boost never stops).
 */
public final class SettingItemC implements CardItemSpec {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new CardViewHolder2(CardViewHolder2.create(context));
    }

    @Override
    public void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder holder) {
        CardViewHolder2 row = (CardViewHolder2) holder;
        row.title.setText(R.string.setting_boost_ignore_list);
        row.summary.setText(R.string.setting_boost_ignore_list_summary);
        row.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProtectedAppsActivity.class));
            }
        });
    }
}
