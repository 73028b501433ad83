/*
 * Holds an item view and the FrameLayout with id R.id.b3, which is looked up once when the holder
 * is created.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public final class ContainerViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;

    public ContainerViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.b3);
    }
}
