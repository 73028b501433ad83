package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of one ignore list on JunkCleanActivity; it expands to the list's entries.
 */
public final class JunkCategoryGroup extends AbstractItem implements ExpandableItem {
    final String type;
    final List<JunkCategoryItem> items = new ArrayList<>();

    public JunkCategoryGroup(String type) {
        this.type = type;
    }

    public void addItem(JunkCategoryItem item) {
        items.add(item);
    }

    public void removeItem(JunkCategoryItem item) {
        items.remove(item);
    }

    public int getChildCount() {
        return items.size();
    }

    @Override
    public List<JunkCategoryItem> getSubItems() {
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.junk_ignore_row;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AbstractViewHolder(inflater.inflate(R.layout.junk_ignore_row, parent, false), adapter);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        int title;
        switch (type) {
            case "CATEGORY_SYSTEM_JUNK":
                title = R.string.a85;
                break;
            case "CATEGORY_APP_JUNK":
                title = R.string.aw;
                break;
            case "CATEGORY_RESIDUAL_JUNK":
                title = R.string.av;
                break;
            default:
                title = R.string.v1;
                break;
        }
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.junk_ignore_title)).setText(
                view.getContext().getString(title) + " (" + items.size() + ")");
    }
}
