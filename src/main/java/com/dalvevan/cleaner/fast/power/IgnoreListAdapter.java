/*
 * Shows the ignore list as rows of CacheItem in a RecyclerView adapter built on ItemAdapter, each
 * row a title plus an image loaded from imagePath. CacheItem supplies its own layout, creates a
 * CacheItemHolder and binds the title and image into it. Removing a row first tells
 * SecurityProvider to drop the entry from the stored ignore list, then lets ItemAdapter remove the
 * row from the shown list.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class IgnoreListAdapter extends ItemAdapter<AbstractItem> {
    private Context context;
    private List<AbstractItem> items;

    public static final class CacheItem extends AbstractItem {
        public String title;
        public String imagePath;

        @Override
        public final boolean equals(Object o) {
            // Two items are equal when their titles match, whatever their imagePath; a null title
            // in this item does not throw here, but a null title in o does.
            return (o instanceof CacheItem) && ((CacheItem) o).title.equals(title);
        }

        @Override
        public final int getLayoutId() {
            return R.layout.kz;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new CacheItemHolder(layoutInflater.inflate(getLayoutId(), viewGroup, false), adapter);
        }

        @Override
        public final void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            CacheItemHolder itemHolder = (CacheItemHolder) holder;
            itemHolder.label.setText(title);
            ImageRequestFactory.buildImageRequest(AppContext.getContext()).load(imagePath).dontTransform().into(itemHolder.icon);
        }

        public CacheItem(String title, String imagePath) {
            this.title = title;
            this.imagePath = imagePath;
            setFlag(true);
            applyFlags();
        }
    }

    public static final class CacheItemHolder extends CardViewHolder3 {
        ImageView icon;
        TextView label;

        public CacheItemHolder(View view, ItemAdapter adapter) {
            super(view, adapter, true);
            icon = (ImageView) view.findViewById(R.id.yc);
            label = (TextView) view.findViewById(R.id.ajl);
        }
    }

    public IgnoreListAdapter(List<AbstractItem> list, Object o, Context context) {
        super(list, o);
        this.context = context;
        items = list;
    }

    @Override
    public final void remove(int position) {
        // The item is read before super.remove, so position still points at the row being removed.
        // Its imagePath, not its title, is the key passed to the ignore list.
        SecurityProvider.removeAppFromIgnoreList(this.context, ((CacheItem) this.items.get(position)).imagePath);
        super.remove(position);
    }
}
