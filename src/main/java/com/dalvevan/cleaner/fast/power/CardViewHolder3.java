package com.dalvevan.cleaner.fast.power;

import android.view.View;

/**
 * Plain row holder of an ItemAdapter or CardAdapter.
 */
public class CardViewHolder3 extends AbstractViewHolder {

    public CardViewHolder3(View itemView, ItemAdapter adapter) {
        super(itemView, adapter);
    }

    public CardViewHolder3(View itemView, ItemAdapter adapter, boolean swipeable) {
        super(itemView, adapter, swipeable);
    }
}
