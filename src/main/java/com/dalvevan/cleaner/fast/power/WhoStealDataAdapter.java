/*
 * List adapter for trusted apps that shows an icon and label per package name, each row with a
 * remove button. items is a copy of the given list. A remove click rewrites the semicolon-joined
 * PREF_KEY_TRUSTED_APPS preference, reloads items from WhoStealDataPrefs.getTrustedApps, drops
 * packages without a label and notifies the OnDataChangedListener so the owner can refresh. Rows
 * are recycled through ViewHolder, and each row's RemoveClickListener carries the position it is
 * bound to.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WhoStealDataAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final OnDataChangedListener listener;
    final List<String> items;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public WhoStealDataAdapter(Context context, List<String> items, OnDataChangedListener listener) {
        this.inflater = LayoutInflater.from(context);
        // Copied, so later changes to the caller's list do not affect the adapter and the
        // adapter's removals do not touch the caller's list.
        this.items = new ArrayList<>(items);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Collects packages whose cached label is empty first, then removes them in one call, so items
     * is not changed while it is being walked.
     */
    public final void removeEmptyItems() {
        List<String> toRemovedItems = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            if (TextUtils.isEmpty(AppLabelCache.INSTANCE.getLabel(this.items.get(i)))) {
                toRemovedItems.add(this.items.get(i));
            }
        }
        this.items.removeAll(toRemovedItems);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.gs, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.amt);
            holder.title = (TextView) convertView.findViewById(R.id.amu);
            holder.removeButton = (AppCompatImageView) convertView.findViewById(R.id.amw);
            // One listener is created per inflated view and reused when that view is recycled.
            holder.clickListener = new RemoveClickListener();
            holder.removeButton.setOnClickListener(holder.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageRequestFactory.buildImageRequest(this.context).load(this.items.get(position)).into(holder.icon);
        holder.title.setText(AppLabelCache.INSTANCE.getLabel(this.items.get(position)));
        // Recycled views keep their old listener, so the position must be reassigned on every bind
        // or a click would remove the wrong package.
        holder.clickListener.position = position;
        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
        AppCompatImageView removeButton;
        RemoveClickListener clickListener;
        TextView title;

    }

    final class RemoveClickListener implements View.OnClickListener {
        int position;

        private RemoveClickListener() {
            // -1 marks a listener not yet bound to a row; onClick ignores it.
            this.position = -1;
        }

        @Override
        public final void onClick(View view) {
            // Checked against the current count because the list may have shrunk since the row was
            // bound.
            if (this.position != -1 && WhoStealDataAdapter.this.getCount() > this.position) {
                AnalyticsReporter.logEvent("DM_Btn_TrustPage_Remove");
                String packageName = WhoStealDataAdapter.this.getItemAt(this.position);

                // Drop the app from the stored trusted list, then reload the list from preferences
                String trustedAppPackageNameList = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getString("PREF_KEY_TRUSTED_APPS", null);
                if (!TextUtils.isEmpty(trustedAppPackageNameList)) {
                    // e.g. "a;b;c" with b removed is stored as "a;c"; removing the only entry
                    // stores an empty string, which getTrustedApps reads as an empty list.
                    List<String> arrayList = new ArrayList(Arrays.asList(trustedAppPackageNameList.split(";")));
                    // The preference is written only when the package was actually in the stored
                    // list.
                    if (arrayList.remove(packageName)) {
                        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putString("PREF_KEY_TRUSTED_APPS", TextUtils.join(";", arrayList));
                    }
                }

                // items is rebuilt from the stored list rather than by removing the one row, so it
                // matches what is saved.
                List<String> allTrustedApps = WhoStealDataPrefs.getTrustedApps();
                WhoStealDataAdapter.this.items.clear();
                WhoStealDataAdapter.this.items.addAll(allTrustedApps);
                WhoStealDataAdapter.this.removeEmptyItems();
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }
    }
}
