package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of the call assistant's list; its rows show below it while it is expanded,
 * which it is at first. A tap on the title folds or unfolds it.
 */
public final class ListCategory extends AbstractItem implements ExpandableItem, HeaderItem {
    public final String category;
    public final List<CallAssistantItem> items = new ArrayList<>();

    public ListCategory(String category) {
        this.category = category;
        setExpanded(true);
    }

    public void addItem(CallAssistantItem item) {
        items.add(item);
    }

    @Override
    public List<CallAssistantItem> getSubItems() {
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.call_assistant_category;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter<AbstractItem> adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AbstractViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter<AbstractItem> adapter, RecyclerView.ViewHolder holder, int position) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.call_assistant_category_title);
        title.setText("CATEGORY_BLACKLIST".equals(category) ? R.string.call_assistant_category_blacklist
                : R.string.call_assistant_category_settings);
        holder.itemView.findViewById(R.id.call_assistant_category_arrow).setRotation(isExpanded() ? 180f : 0f);
    }
}
