package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One ignored entry under a JunkCategoryItem: an app (system cache) or a cache path.
 */
public final class JunkItem extends AbstractItem {
    final String type;
    String packageName;
    String path;
    JunkCategoryItem parent;

    public JunkItem(String type) {
        this.type = type;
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
        ((TextView) holder.itemView.findViewById(R.id.junk_ignore_title)).setText(
                TextUtils.isEmpty(path) ? AppLabelCache.INSTANCE.getLabel(packageName) : path);
    }
}
