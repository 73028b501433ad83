/*
 * A ListView adapter for the app picker that shows each AppEntry's icon, name and checkbox, and
 * keeps selectedPackages, a duplicate-free list of checked package names, in step with the
 * checkboxes. Each AppEntry also holds its own selected flag, so a recycled row redraws its
 * checkbox from the entry and not from the previous row's state.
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

public final class AppPickerAdapter2 extends BaseAdapter {
    private List<AppEntry> items;
    private Context context;
    /**
     * Read by AppPickerActivity2 when the user confirms; the order follows the order of checking.
     */
    ArrayList<String> selectedPackages;

    public AppPickerAdapter2(Context context, List<AppEntry> items) {
        this.context = context;
        this.items = items;
        selectedPackages = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        // A null item list is shown as an empty list and not as an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppPickerViewHolder holder;
        // Inflates and caches the child views only for new rows; recycled rows reuse the holder
        // kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jd, null);
            holder = new AppPickerViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.cg);
            holder.nameView = (TextView) convertView.findViewById(R.id.dm);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.zv);
            convertView.setTag(holder);
        } else {
            holder = (AppPickerViewHolder) convertView.getTag();
        }
        final AppEntry entry = items.get(position);
        // The listener is replaced before setChecked below, so any change event fired while
        // binding goes to this entry and only restates its own flag, not the flag of the entry the
        // recycled row showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                entry.selected = isChecked;
                if (!isChecked) {
                    selectedPackages.remove(entry.packageName);
                } else if (!selectedPackages.contains(entry.packageName)) {
                    selectedPackages.add(entry.packageName);
                }
            }
        });
        ImageLoader.buildImageRequest(AppContext.getInstance())
                .load(entry.packageName)
                .into(holder.iconView);
        holder.nameView.setText(entry.name);
        holder.checkBox.setChecked(entry.selected);
        return convertView;
    }

    final class AppPickerViewHolder {
        ImageView iconView;
        TextView nameView;
        CheckBox checkBox;
    }

    public static final class AppEntry {
        public String name;
        public String packageName;
        public boolean selected;

        public AppEntry(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
            // Entries start unchecked, so selectedPackages starts empty to match.
            selected = false;
        }
    }
}
