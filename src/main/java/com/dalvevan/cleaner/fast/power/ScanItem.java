/*
 * Card row that starts a new ScanHelper on each tap and keeps the latest one, so release can call
 * the helper's release and drop it when the list screen is destroyed.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ScanItem implements CardItemSpec {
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

    /**
     * Latest helper; each click replaces it, and release clears it.
     */
    ScanHelper scanHelper;
    @Override
    public final void bindViewHolder(final Context context, CardItemModel model, RecyclerView.ViewHolder baseHolder) {
        if (baseHolder instanceof CardViewHolder2) {
            final CardViewHolder2 cardHolder = (CardViewHolder2) baseHolder;
            cardHolder.title.setText(context.getResources().getString(R.string.a4i));
            // Cleared on each bind, so a reused holder keeps no stale summary.
            cardHolder.summary.setText("");
            cardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The context is cast to Activity, so this item needs an Activity context when
                    // it is bound, or the click throws ClassCastException.
                    scanHelper = new ScanHelper((Activity) context);
                    scanHelper.start();
                }
            });
        }
    }

    @Override
    public final void release() {
        if (scanHelper != null) {
            scanHelper.release();
            scanHelper = null;
        }
    }
}
