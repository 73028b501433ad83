/*
 * Shows one card in a RecyclerView list. The item supplies its layout and creates a ViewHolder
 * that looks up an icon view and a label view. On bind, it loads the image URL into the icon and
 * sets the label text. The holder also adds an entry animation for its root view to the list of
 * animators the adapter collects.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class CpuCardItem extends AbstractItem {

    private String imageUrl;
    private String label;

    public CpuCardItem(String imageUrl, String label) {
        this.imageUrl = imageUrl;
        this.label = label;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g3;
    }

    @Override
    public boolean equals(Object item) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.g3, parent, false), adapter);
    }

    @Override
    public void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The cast holds only for holders built by this item's onCreateViewHolder; a holder of
        // another type would throw ClassCastException.
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageRequestFactory.buildImageRequest(AppContext.getContext()).load(imageUrl).dontTransform().into(viewHolder.iconView);
        viewHolder.labelView.setText(label);
    }

    public final class ViewHolder extends CardViewHolder3 {
        ImageView iconView;
        TextView labelView;

        public ViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter);
            this.iconView = (ImageView) itemView.findViewById(R.id.cg);
            this.labelView = (TextView) itemView.findViewById(R.id.dm);
        }

        @Override
        public void addAnimations(List<Animator> animations) {
            // Appends one animation for the card's root view to the caller's list, timed by the
            // shared default item duration.
            AnimatorUtils.addItemAnimation(animations, itemView, AnimationDefaults.getItemDuration(), 0.2f);
        }
    }
}
