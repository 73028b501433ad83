/*
 * Backs the picker's ListView with one row per AppPickerItem: icon, name and a checkbox. Each
 * checkbox writes both the item's checked flag and the shared selectedPackages list, which
 * AppPickerActivity reads when Add is pressed.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AppPickerAdapter extends BaseAdapter {
    private Context context;
    private List<AppPickerItem> items;
    /**
     * Package names checked so far, in check order; the contains test keeps each name at most
     * once.
     */
    ArrayList<String> selectedPackages;

    public AppPickerAdapter(Context context, List<AppPickerItem> items) {
        this.context = context;
        this.items = items;
        selectedPackages = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        AppPickerViewHolder holder;
        // Inflates and caches the child views only for a new row; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.d7, null);
            holder = new AppPickerViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.cg);
            holder.nameView = (TextView) convertView.findViewById(R.id.dm);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.zv);
            convertView.setTag(holder);
        } else {
            holder = (AppPickerViewHolder) convertView.getTag();
        }
        final AppPickerItem item = items.get(i);
        // The listener is replaced before setChecked below, so on a recycled row the state change
        // reaches the current item; in the other order the old listener would copy this item's
        // state onto the previous item.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.checked = isChecked;
                if (!isChecked) {
                    selectedPackages.remove(item.packageName);
                } else if (!selectedPackages.contains(item.packageName)) {
                    selectedPackages.add(item.packageName);
                }
            }
        });
        ImageRequestFactory.buildImageRequest(AppContext.getInstance()).load(item.packageName).into(holder.icon);
        holder.nameView.setText(item.name);
        holder.checkBox.setChecked(item.checked);
        return convertView;
    }

    final class AppPickerViewHolder {
        ImageView icon;
        TextView nameView;
        CheckBox checkBox;

    }

    /**
     * Holds the check state in the item rather than the view, so it survives row recycling.
     */
    public static final class AppPickerItem {
        public boolean checked;
        public String name;
        public String packageName;

        public AppPickerItem(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
            checked = false;
        }
    }
}
