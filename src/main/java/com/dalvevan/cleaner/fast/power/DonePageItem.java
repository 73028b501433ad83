/*
 * One done-page card: reports name, view type and validity, creates and binds its holder, and
 * releases resources.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public interface DonePageItem<VH extends DonePageViewHolder>
{
    void release();
    String getName();
    int getViewType();
    boolean isValid();
    VH createViewHolder(Context viewContext);
    void bindViewHolder(Context viewContext, DonePageAdapter adapter, DonePageViewHolder holder);
}
