package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A settings row shown as a card (layout io): title, summary and switch, the card itself taking
 * the clicks.
 */
public class ToggleCardViewHolder extends ToggleViewHolder {
    public final View cardView;
    public final View contentView;

    public ToggleCardViewHolder(View itemView) {
        super(itemView);
        cardView = itemView;
        contentView = itemView;
    }

    public static View create(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.io, null);
    }

    public static View createView(Context context) {
        return create(context);
    }

    public static View createItemView(Context context) {
        return create(context);
    }
}
