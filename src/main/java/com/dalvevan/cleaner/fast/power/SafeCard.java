/*
 * Contract for a safe card: a key, holder creation, and binding onto a plain ViewHolder.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;

public interface SafeCard<VH extends RecyclerView.ViewHolder> {

    String getKey();

    VH createViewHolder(ToolbarActivity activity);

    void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder vh);
}
