package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings row that opens the language choice.
 */
public final class SettingItemA implements CardItemSpec {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new CardViewHolder2(CardViewHolder2.create(context));
    }

    @Override
    public void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder holder) {
        CardViewHolder2 row = (CardViewHolder2) holder;
        row.title.setText(R.string.setting_language);
        row.summary.setText(context.getResources().getConfiguration().locale.getDisplayName());
        row.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LanguageActivity.class));
            }
        });
    }
}
