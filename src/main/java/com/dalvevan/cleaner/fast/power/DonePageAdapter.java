/*
 * Feeds done-page cards to a RecyclerView, and each card serves as the holder factory for its view
 * type. getItemViewType stores the first item seen for each type. RecyclerView asks for a
 * position's type before creating its holder, so onCreateViewHolder finds that item ready. Binding
 * resets a reused holder before the item fills it.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class DonePageAdapter extends RecyclerView.Adapter
{
    /**
     * Public and edited in place by the activity, which must send the matching notify calls
     * itself.
     */
    public List<DonePageItem<? extends RecyclerView.ViewHolder>> items = new ArrayList<>();

    private SparseArray<DonePageItem<? extends RecyclerView.ViewHolder>> viewTypeFactories = new SparseArray<>();

    Context context;

    public DonePageAdapter(Context context, List<DonePageItem<DonePageViewHolder>> itemsArg)
    {
        this.context = context;

        items.addAll(itemsArg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        DonePageItem itemFactoryForViewType = viewTypeFactories.get(viewType);
        // A type with no stored factory gets an EmptyViewHolder with a blank view. Type 0 for a
        // null item is one case, unless some item uses 0.
        return itemFactoryForViewType != null ? itemFactoryForViewType.createViewHolder(context) : new EmptyViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DonePageViewHolder viewHolder = (DonePageViewHolder) holder;
        DonePageItem itemForPosition = items.get(position);
        if (itemForPosition != null)
        {
            viewHolder.reset();
            itemForPosition.bindViewHolder(context, this, viewHolder);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        DonePageItem<? extends RecyclerView.ViewHolder> itemForPosition = items.get(position);
        int viewType;
        if (itemForPosition == null)
        {
            viewType = 0;
        }
        else
        {
            if (viewTypeFactories.indexOfKey(itemForPosition.getViewType()) < 0)
            {
                viewTypeFactories.put(itemForPosition.getViewType(), itemForPosition);
            }
            viewType = itemForPosition.getViewType();
        }
        return viewType;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public final void removeItem(DonePageItem<? extends RecyclerView.ViewHolder> donePageItem)
    {
        // Only the first match is removed; release runs even when the item was not in the list.
        int index = items.indexOf(donePageItem);
        if (index >= 0 && index < items.size())
        {
            items.remove(index);
            notifyItemRemoved(index);
        }

        donePageItem.release();
    }

    final class EmptyViewHolder extends DonePageViewHolder
    {
        @Override
        public final void reset()
        {

        }

        EmptyViewHolder()
        {
            // As an inner class, it uses the adapter's context for its blank view.
            super(new View(context));
        }
    }

}
