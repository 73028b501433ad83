/*
 * Renders a read-only app row with icon, name, and a usage bar and text taken from usageInfo.l,
 * with no checkbox, parent or selection. Its holder builds the same entry animators as the other
 * rows in this package.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.Locale;

public final class AppUsageSimpleItem extends AbstractItem {
    private HSAppUsageInfo usageInfo;
    private BaseActivity context;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AppUsageSimpleViewHolder(inflater.inflate(R.layout.db, parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        AppUsageSimpleViewHolder usageHolder = (AppUsageSimpleViewHolder) holder;
        ImageRequestFactory.buildImageRequest(context).load(usageInfo.getPackageName()).into(usageHolder.icon);
        usageHolder.nameView.setText(usageInfo.getAppName());
        usageHolder.usageBar.setProgress((int) usageInfo.l);
        // On API 26 and above only the text is hidden; the bar stays visible, unlike AppUsageItem,
        // which hides both.
        if (Build.VERSION.SDK_INT >= 26) {
            usageHolder.usageText.setVisibility(View.INVISIBLE);
        }
        // The text is still formatted while hidden, with the usage value truncated to int.
        usageHolder.usageText.setText(String.format(Locale.ENGLISH, context.getString(R.string.cu), (int) usageInfo.l));
    }

    public AppUsageSimpleItem(BaseActivity context, HSAppUsageInfo usageInfo) {
        this.context = context;
        this.usageInfo = usageInfo;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.db;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity equality keeps every instance distinct, even two for the same app.
        return this == obj;
    }


    public final class AppUsageSimpleViewHolder extends CardViewHolder3 {
        ImageView icon;
        TextView nameView;
        TextView usageText;
        ProgressBar usageBar;

        public AppUsageSimpleViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            icon = (ImageView) view.findViewById(R.id.eq);
            nameView = (TextView) view.findViewById(R.id.dm);
            usageText = (TextView) view.findViewById(R.id.a7d);
            usageBar = (ProgressBar) view.findViewById(R.id.dq);
        }

        @Override
        public final void addAnimators(List<Animator> animators) {
            AnimatorUtils.addAnimators(animators, itemView, adapter.getPosition(), 0.2f);
        }
    }
}
