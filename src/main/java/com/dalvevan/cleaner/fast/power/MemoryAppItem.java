/*
 * A read-only card row for one app's memory use, showing the icon loaded by package name, the app
 * name and the formatted size from an HSAppMemory. It has no checkbox or click handling; its
 * holder only adds the shared enter animation.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

public final class MemoryAppItem extends CardItem {
    private HSAppMemory appMemory;

    public MemoryAppItem(HSAppMemory appMemory) {
        // The HSAppMemory is kept and read again on every bind, so the row shows its current
        // values each time it is bound.
        this.appMemory = appMemory;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fy;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(CardAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(getLayoutId(), parent, false);
        return new MemoryAppViewHolder(view, adapter);
    }

    @Override
    public final void bindViewHolder(CardAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        MemoryAppViewHolder holder = (MemoryAppViewHolder) viewHolder;
        ImageLoader.buildImageRequest(AppContext.getInstance())
                .load(appMemory.getPackageName())
                .dontTransform()
                .into(holder.iconView);
        holder.nameView.setText(appMemory.getAppName());
        // FormattedSize converts the size value into display text.
        holder.sizeView.setText(new FormattedSize(appMemory.getSize()).text);
    }

    @Override
    public final boolean equals(Object o) {
        // Returns false for every argument, including this same instance.
        return false;
    }

    public final class MemoryAppViewHolder extends CardViewHolder3 {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;

        public MemoryAppViewHolder(View itemView, CardAdapter adapter) {
            super(itemView, adapter);
            iconView = (ImageView) itemView.findViewById(R.id.cg);
            nameView = (TextView) itemView.findViewById(R.id.dm);
            sizeView = (TextView) itemView.findViewById(R.id.dr);
        }

        @Override
        public final void addAnimators(List<Animator> animatorList) {
            // Uses the same enter animator and 0.2f value as the other app rows in this package.
            AnimationUtils2.addEnterAnimator(animatorList, itemView, adapter.getRecyclerView(), 0.2f);
        }
    }
}
