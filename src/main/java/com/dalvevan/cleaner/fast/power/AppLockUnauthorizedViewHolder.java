/*
 * Holds the three views of the unauthorized app lock card, looked up once when the holder is
 * created, so that AppLockUnauthorizedCard can attach its click handlers to them.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class AppLockUnauthorizedViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView descriptionView;
    View actionView;

    AppLockUnauthorizedViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.ak5);
        descriptionView = (TextView) itemView.findViewById(R.id.ak4);
        actionView = itemView.findViewById(R.id.afl);
    }
}
