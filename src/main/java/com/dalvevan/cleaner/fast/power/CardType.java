package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A settings card that binds from a CardDataHolder.
 */
public interface CardType extends CardItemSpec {

    @Override
    default void bindViewHolder(Context context, CardItemModel model, RecyclerView.ViewHolder holder) {
        bindViewHolder(context, (CardDataHolder) model, holder);
    }

    default void bindViewHolder(Context context, CardDataHolder dataHolder, RecyclerView.ViewHolder holder) {
    }
}
