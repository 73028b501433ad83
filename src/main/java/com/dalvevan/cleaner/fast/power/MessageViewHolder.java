/*
 * Caches a root view, a text label and an image from the item view, each found by id once when the
 * holder is constructed.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView label;
    public ImageView thumbnail;

    public MessageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.rm);
        label = itemView.findViewById(R.id.wt);
        thumbnail = itemView.findViewById(R.id.ws);
    }
}
