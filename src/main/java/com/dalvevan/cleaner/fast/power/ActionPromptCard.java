/*
 * Defines a card for a RecyclerView card list that takes the full row width. The card shows a
 * fixed title and a blank subtitle, and a tap on it opens IgnoreListActivity from the context
 * passed in at bind time.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ActionPromptCard implements CardItemSpec {

    @Override
    public final void onRecycle() {
    }

    @Override
    public final boolean isSpanFullWidth() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.im;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder
            (Context context) {
        return new CardViewHolder2(CardViewHolder2.createView(context));
    }

    @Override
    public final void bindViewHolder(Context context, CardItemModel model, RecyclerView.ViewHolder holder) {
        // Holders of any other type are left as they are, so a mismatched holder keeps its old
        // content instead of throwing a ClassCastException.
        if (!(holder instanceof CardViewHolder2)) {
            return;
        }
        CardViewHolder2 viewHolder = (CardViewHolder2) holder;
        viewHolder.titleView.setText(context.getResources().getString(R.string.pt));
        // Sets the subtitle to the empty string so that a reused holder does not keep text from an
        // earlier card.
        viewHolder.subtitleView.setText("");
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener captures the context given to this bind, so the ignore-list screen
                // is started from that context.
                context.startActivity(new Intent(context, IgnoreListActivity.class));

            }
        });
    }
}
