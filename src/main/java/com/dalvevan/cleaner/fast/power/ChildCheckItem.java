/*
 * A checkable child row in a two-level card list, showing an app icon and name with a three-state
 * checkbox and keeping its own checked flag. Toggling the box or tapping the row flips that flag
 * and calls updateParent. updateParent recomputes the owning ParentCheckItem's state from all its
 * children, notifies the parent's listener and repaints the parent's bound checkbox. setParent
 * must be called before any toggle, because updateParent dereferences the parent.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.List;

public final class ChildCheckItem extends AbstractItem implements ChildItem {
    public String packageName;
    public String appName;

    /**
     * Children start checked, which matches the parent's initial checkedState of 2.
     */
    public boolean checked = true;
    private ParentCheckItem parent;

    public ChildCheckItem(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g5;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(CardAdapter adapter, LayoutInflater inflater,
                                           ViewGroup parent) {
        return new ChildViewHolder(inflater.inflate(R.layout.g5, parent, false), adapter);
    }

    @Override
    public void bindViewHolder(CardAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        final ChildViewHolder holder = (ChildViewHolder) viewHolder;
        ImageRequestFactory.buildImageRequest(AppContext.get())
                .load(packageName)
                .dontTransform()
                .into(holder.icon);
        holder.nameView.setText(appName);
        // The item is stored as the checkbox tag on every bind. When a recycled holder is rebound,
        // its listeners therefore act on the item now shown, not the one they were created for.
        holder.checkBox.setTag(this);
        // Only state 2 (checked) and state 0 (unchecked) are used for a child.
        holder.checkBox.setCheckedState(checked ? 2 : 0);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onCheckStateChanged(ThreeStatesCheckBox checkBox, int checkState) {
                ChildCheckItem tag = (ChildCheckItem) checkBox.getTag();
                tag.checked = (checkState == 2);
                tag.updateParent();
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildCheckItem tag = (ChildCheckItem) holder.checkBox.getTag();
                // A row tap toggles between 2 and 0 by hand, so the checkbox and the checked flag
                // are both set here rather than through the checkbox listener.
                if (holder.checkBox.getCheckedState() == 2) {
                    holder.checkBox.setCheckedState(0);
                    tag.checked = false;
                } else {
                    holder.checkBox.setCheckedState(2);
                    tag.checked = true;
                }
                tag.updateParent();
            }
        });
    }

    /**
     * Identity comparison, so two items with the same package and name are still distinct.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    // Parent state: 2 = all children checked, 1 = some unchecked, 0 = none checked
    public void updateParent() {
        ParentCheckItem parent = this.parent;
        parent.checkedState = 2;
        boolean anyChecked = false;
        for (ChildCheckItem child : parent.children) {
            if (child.checked) {
                anyChecked = true;
            } else {
                parent.checkedState = 1;
            }
        }
        if (!anyChecked) {
            parent.checkedState = 0;
        }

        parent.listener.onCheckedChanged(!anyChecked);
        if (parent.currentHolder != null) {
            parent.currentHolder.checkBox.setCheckedState(parent.checkedState);
        }
    }

    @Override
    public ParentItem getParent() {
        return this.parent;
    }

    @Override
    public void setParent(ParentItem parent) {
        this.parent = (ParentCheckItem) parent;
    }

    /**
     * Row holder; collectAnimators adds a slide-in animator with factor 0.2 for this row.
     */
    public final class ChildViewHolder extends CardViewHolder3 {
        ImageView icon;
        TextView nameView;
        ThreeStatesCheckBox checkBox;
        View rootView;

        public ChildViewHolder(View itemView, CardAdapter adapter) {
            super(itemView, adapter);
            rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.cg);
            nameView = (TextView) itemView.findViewById(R.id.dm);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.ait);
        }

        @Override
        public void collectAnimators(List<Animator> target) {
            AnimatorUtils.addSlideInAnimator(target, itemView, adapter.getRecyclerView(), 0.2f);
        }
    }
}
