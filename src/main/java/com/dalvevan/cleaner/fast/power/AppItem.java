/*
 * One checkable app row inside an AppGroupItem2, showing the app's icon, name and memory size from
 * an HSAppMemory. Tapping the row or its checkbox flips this item's checked flag, then recomputes
 * the parent group's three-state checkedState by scanning all siblings and tells the group's
 * listener whether nothing is checked. The parent must be set through setParent before any click,
 * because both handlers read it without a null check.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.List;

public final class AppItem extends CardItem implements ExpandableChild {
    boolean checked;
    AppGroupItem2 parent;
    HSAppMemory appMemory;

    public AppItem(HSAppMemory appMemory) {
        // New rows start checked, in step with the group's initial full state.
        checked = true;
        this.appMemory = appMemory;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.g0;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(CardAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(getLayoutId(), parent, false);
        return new AppViewHolder(view, adapter);
    }

    @Override
    public final void bindViewHolder(CardAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        final AppViewHolder holder = (AppViewHolder) viewHolder;
        ImageLoader.buildImageRequest(AppContext.getInstance())
                .load(appMemory.getPackageName())
                .dontTransform()
                .into(holder.iconView);
        holder.nameView.setText(appMemory.getAppName());
        // On API 26 and above the size text is hidden but still set, so the row keeps its layout
        // space.
        if (Build.VERSION.SDK_INT >= 26) {
            holder.sizeView.setVisibility(View.INVISIBLE);
        }
        holder.sizeView.setText(new FormattedSize(appMemory.getSize()).text);
        holder.checkBox.setTag(this);
        // Check state: 0 = none, 1 = partial, 2 = all
        holder.checkBox.setCheckedState(checked ? 2 : 0);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap toggles between full (2) and none (0); a partial state never appears
                // on a single row.
                if (holder.checkBox.getCheckedState() == 2) {
                    holder.checkBox.setCheckedState(0);
                    checked = false;
                } else {
                    holder.checkBox.setCheckedState(2);
                    checked = true;
                }
                AppGroupItem2 parent2 = parent;
                // Recompute from scratch: assume full, drop to partial on the first unchecked
                // child, and fall to none if no child is checked. For example, with three children
                // of which two are checked the result is 1; with none checked it is 0.
                parent2.checkedState = 2;
                boolean anyChecked = false;
                for (AppItem child : parent2.children) {
                    if (child.checked) {
                        anyChecked = true;
                    } else {
                        parent2.checkedState = 1;
                    }
                }
                if (!anyChecked) {
                    parent2.checkedState = 0;
                }
                // The group row is not redrawn here, so it shows the new checkedState only when it
                // is next bound.
                parent2.listener.onCheckedChanged(!anyChecked);
            }
        });
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onCheckStateChanged(ThreeStatesCheckBox checkBox, int checkState) {
                AppItem appItem = (AppItem) checkBox.getTag();
                // Only the full state counts as checked for a single app.
                appItem.checked = checkState == 2;
                AppGroupItem2 groupItem = appItem.parent;
                groupItem.checkedState = 2;
                boolean anyChecked = false;
                for (AppItem child : groupItem.children) {
                    if (child.checked) {
                        anyChecked = true;
                    } else {
                        groupItem.checkedState = 1;
                    }
                }
                if (!anyChecked) {
                    groupItem.checkedState = 0;
                }
                groupItem.listener.onCheckedChanged(!anyChecked);
            }
        });
    }

    @Override
    public final boolean equals(Object o) {
        // Identity only, so two items built from the same HSAppMemory still differ.
        return this == o;
    }

    @Override
    public final ExpandableParent getParent() {
        return parent;
    }

    @Override
    public final void setParent(ExpandableParent parent) {
        // The cast throws ClassCastException if any parent other than an AppGroupItem2 is given.
        this.parent = (AppGroupItem2) parent;
    }

    public final class AppViewHolder extends CardViewHolder3 {
        LinearLayout container;
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        ThreeStatesCheckBox checkBox;

        public AppViewHolder(View itemView, CardAdapter adapter) {
            super(itemView, adapter);
            container = (LinearLayout) itemView.findViewById(R.id.ais);
            iconView = (ImageView) itemView.findViewById(R.id.cg);
            nameView = (TextView) itemView.findViewById(R.id.dm);
            sizeView = (TextView) itemView.findViewById(R.id.dr);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.ait);
        }

        @Override
        public final void addAnimators(List<Animator> animatorList) {
            AnimationUtils2.addEnterAnimator(animatorList, itemView, adapter.getRecyclerView(), 0.2f);
        }
    }
}
