/*
 * Header row of an expandable checklist; it owns a list of ChildCheckItem children and a
 * three-state check (2 all checked, 1 mixed, 0 none). Clicking the header box pushes its state
 * down to every child, tells the CheckStateListener whether nothing is checked, and rebinds the
 * whole adapter. Children push changes back up through ChildCheckItem.updateParent, which writes
 * checkedState and repaints currentHolder. The item starts expanded and fully checked.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ParentCheckItem extends AbstractItem implements ExpandableItem, ParentItem {
    /**
     * getChildren returns this same list, and ChildCheckItem.updateParent iterates it. addChild
     * appends without checking for duplicates.
     */
    List<ChildCheckItem> children = new ArrayList<>();
    CheckStateListener listener;
    int checkedState = 2;
    private boolean expanded = true;
    /**
     * The last holder bound for this item, used by children to repaint the header checkbox; null
     * until the first bind.
     */
    ParentViewHolder currentHolder;

    public ParentCheckItem(CheckStateListener listener) {
        setupHeader();
        setupExpandable();
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final CardAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ParentViewHolder(inflater.inflate(R.layout.g4, parent, false), adapter);
    }

    @Override
    public void bindViewHolder(final CardAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        ParentViewHolder holder = (ParentViewHolder) viewHolder;
        currentHolder = holder;

        // The tag is set on each bind, so a recycled holder's listener acts on the item currently
        // bound.
        holder.checkBox.setTag(this);
        holder.checkBox.setCheckedState(checkedState);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onCheckStateChanged(ThreeStatesCheckBox checkBox, int checkState) {
                ParentCheckItem tag = (ParentCheckItem) checkBox.getTag();
                tag.checkedState = checkState;
                // Any state other than 2 unchecks every child.
                boolean checked = (checkState == 2);
                Iterator<ChildCheckItem> i = tag.children.iterator();
                while (i.hasNext()) {
                    ChildCheckItem child = i.next();
                    child.checked = checked;
                }
                listener.onCheckedChanged(checkState == 0);
                // The full rebind redraws each child row with its new flag.
                adapter.notifyDataSetChanged();
            }
        });

        // The divider is hidden only for the row at position 0.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean equals(Object o) {
        return this == o
                || o instanceof ParentCheckItem;
    }

    public void addChild(ChildCheckItem child) {
        children.add(child);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<ChildCheckItem> getChildren() {
        return children;
    }

    /**
     * Receives true when nothing is checked.
     */
    public interface CheckStateListener {
        void onCheckedChanged(boolean allUnchecked);
    }

    public final class ParentViewHolder extends AbstractViewHolder {
        View divider;
        TextView title;
        ThreeStatesCheckBox checkBox;

        public ParentViewHolder(View itemView, CardAdapter adapter) {
            super(itemView, adapter);
            divider = itemView.findViewById(R.id.vh);
            title = (TextView) itemView.findViewById(R.id.wq);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.wn);
        }

        @Override
        public void collectAnimators(List<Animator> target) {
            AnimatorUtils.addSlideInAnimator(target, itemView, adapter.getRecyclerView(), 0.2f);
        }
    }
}
