package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a settings list: shows the cards that are available, refreshed on each data change.
 */
public class CardItemModel extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardDataHolder {
    public final List<CardItemSpec> items = new ArrayList<>();
    private final List<CardItemSpec> shown = new ArrayList<>();
    private final Context context;

    public CardItemModel(Context context, List<? extends CardItemSpec> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
        updateShown();
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateShown();
            }
        });
    }

    private void updateShown() {
        shown.clear();
        for (CardItemSpec item : items) {
            if (item.isAvailable()) {
                shown.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.indexOf(shown.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return items.get(viewType).createViewHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        shown.get(position).bindViewHolder(context, this, holder);
    }
}
