/*
 * Feeds a ListView with function rows of two view types. Type 0 rows show an icon, a title and an
 * optional badge and can be clicked; type 1 rows are separators that cannot. Each row's Item has a
 * viewType that selects both the layout and whether the row is enabled. An Item made with the
 * no-argument constructor is a separator, while the four-argument constructor gives a normal row.
 * Recycled type 0 views keep their ViewHolder in the view tag, so their child views are looked up
 * only once.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 用于展示功能列表的 adapter
 */
public final class FunctionAdapter extends BaseAdapter {

    private Context context;
    public List<FunctionAdapter.Item> items;

    public FunctionAdapter(Context context, List<FunctionAdapter.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the function number the caller stored in the Item, not the list position.
        return items.get(position).id;
    }

    @Override
    public int getViewTypeCount() {   //需要区分view的种类,一种为常规view,
        // 另一种为分界线view
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public boolean isEnabled(int position) {
        if (items.get(position).viewType == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FunctionAdapter.Item item = items.get(position);
        switch (item.viewType) {
            case 0:  //type为0,表示该item采用常规view(图标,文字和红点)
                // ListView passes back only a view of the type that getItemViewType reported, so
                // the tag cast below always meets a view built by this branch.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.lb, null);
                    holder = new ViewHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.zx);
                    holder.title = (TextView) convertView.findViewById(R.id.a04);
                    holder.badge = (ImageView) convertView.findViewById(R.id.ab2);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Each bind sets the icon, color, text and badge visibility again, because a
                // recycled view still shows the previous row's values.
                Drawable icon = VectorDrawableCompat.create(context.getResources(), item.iconRes, null);
                holder.icon.setBackgroundDrawable(icon);
                // Highlighted titles use the first color and all others the second. The
                // constructor sets highlighted to false, so callers set the field after building
                // the Item.
                holder.title.setTextColor(item.highlighted ? Color.parseColor("#f44336") : Color.parseColor("#DE000000"));
                holder.title.setText(item.label);
                holder.badge.setVisibility(item.showBadge ? View.VISIBLE : View.GONE);
                break;

            case 1: //type为1,表示item采用分界线view
                if (convertView == null) {
                    convertView =
                            LayoutInflater.from(context)
                                    .inflate(R.layout.lc, null);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    final class ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView badge;
    }

    public static final class Item {
        /**
         * A drawable resource id that getView loads with VectorDrawableCompat.create.
         */
        int iconRes;
        public String label;
        public int id;
        //viewType用于根据数据类型设置ListView的分隔线,这里分为两种分隔线类型
        //viewType为0表示不需分界线,可以响应点击事件
        //viewType为1,表示需要分隔线,不需要响应点击事件
        //见getViewTypeCount()和getItemViewType()
        int viewType = 1;
        public boolean showBadge;
        public boolean highlighted;

        public Item() {
        }

        public Item(int iconRes, String label, int id, boolean showBadge) {
            this.iconRes = iconRes;
            this.label = label;
            this.id = id;
            this.viewType = 0;
            this.showBadge = showBadge;
            this.highlighted = false;
        }
    }
}
