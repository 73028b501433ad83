package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Card with a title and a summary. Setting cards build it with create/createView; list rows
 * extend it with their own layout.
 */
public class CardViewHolder2 extends AbstractViewHolder {
    public View container;
    public View cardView;
    public TextView title;
    public TextView titleView;
    public TextView summary;
    public TextView subtitleView;

    public CardViewHolder2(View cardView) {
        super(cardView, null);
        LinearLayout content = (LinearLayout) ((CardView) cardView).getChildAt(0);
        this.container = cardView;
        this.cardView = cardView;
        this.title = (TextView) content.getChildAt(0);
        this.titleView = title;
        this.summary = (TextView) content.getChildAt(1);
        this.subtitleView = summary;
    }

    public CardViewHolder2(View itemView, ItemAdapter adapter) {
        super(itemView, adapter);
    }

    public static View create(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        CardView card = new CardView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        card.setLayoutParams(params);
        card.setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        TextView summary = new TextView(context);
        summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        summary.setTextColor(Color.DKGRAY);
        content.addView(title);
        content.addView(summary);
        card.addView(content);
        return card;
    }

    public static View createView(Context context) {
        return create(context);
    }
}
