package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of settings cards. The group is itself the title card of the list; it is shown
 * while its title is on and one of its cards is shown.
 */
public final class CardGroup implements CardItemSpec {
    final List<CardItemSpec> items = new ArrayList<>();
    private final int titleRes;
    private final boolean showTitle;

    public CardGroup(int titleRes) {
        this(titleRes, true);
    }

    public CardGroup(int titleRes, boolean showTitle) {
        this.titleRes = titleRes;
        this.showTitle = showTitle;
    }

    public void addItem(CardItemSpec item) {
        items.add(item);
    }

    @Override
    public boolean isAvailable() {
        if (!showTitle) {
            return false;
        }
        for (CardItemSpec item : items) {
            if (item.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new CardViewHolder2(CardViewHolder2.create(context));
    }

    @Override
    public void bindViewHolder(Context context, CardItemModel model, RecyclerView.ViewHolder holder) {
        CardViewHolder2 titleHolder = (CardViewHolder2) holder;
        titleHolder.title.setText(titleRes);
        titleHolder.summary.setVisibility(View.GONE);
    }
}
