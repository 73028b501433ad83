/*
 * Shows per-app usage rows in a ListView, each with an icon, a label, a formatted byte size and a
 * progress bar scaled against totalBytes. The owner fills the package-private items list and sets
 * totalBytes directly, then calls notifyDataSetChanged; the adapter only reads them. Row views are
 * recycled through a view holder kept in each row's tag.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppUsageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Filled and cleared by the owner. getCount, getItem and getView all index into it, so it
     * should only change just before notifyDataSetChanged.
     */
    final List<HSAppMobileUsageInfo> items = new ArrayList<>();
    /**
     * Denominator for every row's progress bar; getView replaces zero or negative values with 1.
     */
    long totalBytes;

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    public AppUsageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. Otherwise the holder saved
        // with setTag is reused, so the findViewById lookups run once per row view.
        AppUsageViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.g6, null);
            holder = new AppUsageViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.m9);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.mb);
            holder.labelText = (TextView) convertView.findViewById(R.id.m_);
            holder.sizeText = (TextView) convertView.findViewById(R.id.ma);
            convertView.setTag(holder);
        } else {
            holder = (AppUsageViewHolder) convertView.getTag();
        }
        // When c is set, an empty string is loaded as the icon and the fixed string kc becomes the
        // label, instead of looking up a label for a.
        if (items.get(position).c) {
            ImageRequestFactory.buildImageRequest(context)
                    .load("")
                    .dontTransform()
                    .into(holder.icon);
        } else {
            ImageRequestFactory.buildImageRequest(context)
                    .load(items.get(position).a)
                    .dontTransform()
                    .into(holder.icon);
        }
        holder.labelText.setText(
                items.get(position).c ?
                context.getString(R.string.kc)
                : AppLabelCache.INSTANCE.getLabel( items.get(position).a));
        // b is formatted with formatFileSize, so it is shown as a byte size.
        holder.sizeText.setText(Formatter.formatFileSize(context, items.get(position).b));
        holder.packageName = items.get(position).a;

        if (!items.isEmpty()) {
            // Multiplying before dividing keeps precision in long arithmetic. For example, b =
            // 250, a max of 100 and totalBytes = 1000 give 25000 / 1000 = 25.
            holder.progressBar.setProgress((int) ((items.get(position).b * holder.progressBar.getMax()) / (totalBytes <= 0 ? 1 : totalBytes)));
        }
        return convertView;
    }

    /**
     * Cached view references for one row, stored in the row's tag.
     */
    final class AppUsageViewHolder {
        ImageView icon;
        ProgressBar progressBar;
        TextView labelText;
        TextView sizeText;
        String packageName;
    }
}
