/*
 * Base for done-page card holders; DonePageAdapter calls reset just before each item binds.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DonePageViewHolder extends RecyclerView.ViewHolder
{
    public DonePageViewHolder(View itemView)
    {
        super(itemView);
    }

    public abstract void reset();
}
