package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * ItemAdapter whose rows build and bind through their CardAdapter forms.
 */
public class CardAdapter<T extends AbstractItem> extends ItemAdapter<T> {

    public CardAdapter(List<T> items) {
        super(items);
    }

    public CardAdapter(List<T> items, Object listener) {
        super(items, listener);
    }

    @Override
    RecyclerView.ViewHolder create(AbstractItem item, LayoutInflater inflater, ViewGroup parent) {
        return item.createViewHolder(this, inflater, parent);
    }

    @Override
    void bind(AbstractItem item, RecyclerView.ViewHolder holder, int position) {
        item.bindViewHolder(this, holder, position);
    }

    public interface RemoveListener {
        void removeItemAt(int position);
    }
}
