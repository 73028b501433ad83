/*
 * Card row that opens SecurityIgnoreListActivity when tapped; it holds no helper, so release does
 * nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class OpenActivityItem implements CardItemSpec {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new CardViewHolder2(CardViewHolder2.create(context));
    }

    @Override
    public final boolean isSwitchable() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.im;
    }

    @Override
    public final void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder baseHolder) {
        if (baseHolder instanceof CardViewHolder2) {
            final CardViewHolder2 cardHolder = (CardViewHolder2) baseHolder;
            // Sets the title from resources and clears the summary on each bind, so a reused
            // holder shows no leftover text.
            cardHolder.title.setText(context.getResources().getString(R.string.pt));
            cardHolder.summary.setText("");
            cardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // No flags are added, so this relies on context being an Activity; Android
                    // requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
                    context.startActivity(new Intent(context, SecurityIgnoreListActivity.class));
                }
            });
        }
    }

    @Override
    public final void release() {
    }
}
