/*
 * Serves as the header row of an expandable list, holding AppUsageItem children under one of two
 * types that pick its title and icon. Its three-state checkbox pushes full selection or none to
 * every child, then asks BatterySaverDetailActivity to update its optimize button and redraws the
 * whole list. Children push state back the other way through AppUsageItem.updateParentState, which
 * reads checkState and the holder stored here on each bind. The expanded flag only picks the arrow
 * image.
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

import java.util.ArrayList;
import java.util.List;

public final class AppGroupItem extends AbstractItem implements ExpandableItem, ExpandableParent {
    /**
     * Filled through addChild; getSubItems hands this same list to the adapter, and both the group
     * listener and updateParentState walk it.
     */
    List<AppUsageItem> children = new ArrayList<>();
    BatterySaverDetailActivity context;
    AppGroupViewHolder holder;
    int checkState;
    private boolean expanded = false;
    private int type;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AppGroupViewHolder(inflater.inflate(R.layout.d_, parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        AppGroupViewHolder groupHolder = (AppGroupViewHolder) holder;
        // Kept so a child's updateParentState can set this checkbox without a rebind; it is the
        // last holder bound, and stays null until the first bind.
        this.holder = groupHolder;
        // Only types 1 and 2 set a title and icon; any other type leaves whatever a recycled view
        // last showed.
        switch (type) {
            case 1:
                groupHolder.title.setText(context.getResources().getString(R.string.co));
                groupHolder.typeIcon.setImageResource(R.drawable.bf);
                break;
            case 2:
                groupHolder.title.setText(context.getResources().getString(R.string.y_));
                groupHolder.typeIcon.setImageResource(R.drawable.bh);
                break;
        }
        groupHolder.iconView.setImageResource(expanded ? R.drawable.ho : R.drawable.hp);
        // The listener reads the group back from this tag.
        groupHolder.checkBox.setTag(this);
        groupHolder.checkBox.setCheckedState(checkState);
        groupHolder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public final void onCheckStateChanged(ThreeStatesCheckBox stateCheckBox, int checkedState) {
                AppGroupItem group = (AppGroupItem) stateCheckBox.getTag();
                group.checkState = checkedState;
                // Only the full state 2 selects the children; 0 or 1 clears all of them, so a
                // group with three children clicked to 0 leaves all three unselected.
                boolean selected = checkedState == 2;
                for (AppUsageItem child : group.children) {
                    child.selected = selected;
                }
                context.updateOptimizeButton();
                // Redraws every row so each child checkbox rebinds from its new selected flag.
                adapter.notifyDataSetChanged();
                AdEventTracker.logEvent("Battery_DetailPage_Checkbox_Clicked");
            }
        });
        // Exactly one child uses the singular string; any other count, zero included, is formatted
        // into R.string.d2, so 4 children give it 4.
        groupHolder.countText.setText(getChildCount() == 1 ?
                context.getString(R.string.un) : context.getString(R.string.d2, getChildCount()));
        groupHolder.footer.setVisibility(View.GONE);
        // Only the row at adapter position 0 shows this container; the footer is hidden on every
        // bind.
        groupHolder.container.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    public AppGroupItem(BatterySaverDetailActivity context, int type, boolean expanded) {
        this.context = context;
        this.type = type;
        // Type 1 starts fully checked, as its AppUsageItem children start selected; other types
        // start unchecked.
        checkState = type == 1 ? 2 : 0;
        initChildren();
        this.expanded = expanded;
    }

    public final int getChildCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.d_;
    }

    public final void addChild(AppUsageItem item) {
        children.add(item);
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final int getLevel() {
        return 0;
    }

    @Override
    public final List<AppUsageItem> getSubItems() {
        return children;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality rests on type alone, so two groups of the same type match whatever their
        // children or check state.
        boolean result = true;
        if (this != obj) {
            if (obj instanceof AppGroupItem) {
                if (((AppGroupItem) obj).type != type)
                    result = false;
            } else
                result = false;
        }
        return result;
    }

    public final class AppGroupViewHolder extends AbstractViewHolder {
        View container;
        TextView title;
        ImageView iconView;
        ThreeStatesCheckBox checkBox;
        TextView countText;
        ImageView typeIcon;
        View footer;

        public AppGroupViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            container = view.findViewById(R.id.vh);
            title = (TextView) view.findViewById(R.id.wq);
            iconView = (ImageView) view.findViewById(R.id.k2);
            checkBox = (ThreeStatesCheckBox) view.findViewById(R.id.wn);
            countText = (TextView) view.findViewById(R.id.aip);
            footer = view.findViewById(R.id.gj);
            typeIcon = (ImageView) view.findViewById(R.id.aiq);
        }

        @Override
        public final void onItemExpanded(int position) {
            super.onItemExpanded(position);
            // After the base handling, rebinds this row with a TRUE payload if the adapter still
            // reports it collapsed; onItemCollapsed makes the mirror check.
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
        }

        @Override
        public final void onItemCollapsed(int position) {
            super.onItemCollapsed(position);
            if (adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
        }

        @Override
        public final void addAnimators(List<Animator> animators) {
            AnimatorUtils.addAnimators(animators, itemView, adapter.getPosition(), 0.2f);
        }
    }
}
