package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Holder of an ItemAdapter row. A click toggles an expandable row and then reaches the adapter's
 * click listener. Rows built with swipeable = true can be swiped away (see ItemAdapter).
 */
public class AbstractViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final ItemAdapter adapter;
    protected final ItemAdapter itemAdapter;
    final boolean swipeable;

    public AbstractViewHolder(View itemView, ItemAdapter adapter) {
        this(itemView, adapter, false);
    }

    public AbstractViewHolder(View itemView, ItemAdapter adapter, boolean swipeable) {
        super(itemView);
        this.adapter = adapter;
        this.itemAdapter = adapter;
        this.swipeable = swipeable;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.getItem(position) instanceof ExpandableItem) {
            if (adapter.isExpanded(position)) {
                onItemSelected(position);
            } else {
                onItemChanged(position);
            }
        }
        adapter.onItemClicked(position);
    }

    /** Entry animators of this row; the aliases fall through to one another. */
    public void addAnimators(List<Animator> animators) {
        addAnimations(animators);
    }

    public void addAnimations(List<Animator> animations) {
        collectAnimators(animations);
    }

    public void collectAnimators(List<Animator> animators) {
    }

    /** Elevation given to the row while it is swiped. */
    public float getCornerRadius() {
        return getSwipeThreshold();
    }

    public float getSwipeThreshold() {
        return 0f;
    }

    /** The part of the row that moves on a swipe, and the parts it uncovers to the right/left. */
    public View getContentContainer() {
        return itemView;
    }

    public View getActionView() {
        return null;
    }

    public View getExtraView() {
        return null;
    }

    // Callers override one hook of each pair below under different names, and then check the new
    // state after super; the hooks are grouped by that check. The first group expands the row.
    public void onItemChanged(int position) {
        onViewAttached(position);
    }

    public void onViewAttached(int position) {
        onItemShown(position);
    }

    public void onItemShown(int position) {
        onItemCollapsed(position);
    }

    public void onItemCollapsed(int position) {
        onCollapsed(position);
    }

    public void onCollapsed(int position) {
        adapter.expand(position);
    }

    // The second group collapses the row.
    public void onItemSelected(int position) {
        onViewDetached(position);
    }

    public void onViewDetached(int position) {
        onItemHidden(position);
    }

    public void onItemHidden(int position) {
        onItemExpanded(position);
    }

    public void onItemExpanded(int position) {
        onExpanded(position);
    }

    public void onExpanded(int position) {
        adapter.collapse(position);
    }
}
