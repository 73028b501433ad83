package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row that opens a screen: a title over a description, the whole row clickable.
 */
public final class SettingCardViewHolder extends RecyclerView.ViewHolder {
    public final View clickArea;
    public final TextView titleView;
    public final TextView descriptionView;

    public SettingCardViewHolder(View itemView) {
        super(itemView);
        clickArea = itemView;
        titleView = (TextView) ((ViewGroup) itemView).getChildAt(0);
        descriptionView = (TextView) ((ViewGroup) itemView).getChildAt(1);
    }

    public static View createItemView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new TextView(context));
        row.addView(new TextView(context));
        return row;
    }
}
