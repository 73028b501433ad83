/*
 * A group card for a RecyclerView list driven by CardAdapter, whose three-state checkbox sums up
 * how many of its AppItem children are checked. Clicking the group box pushes its new state down
 * to every child, reports to the GroupCheckListener whether nothing is left checked, and asks the
 * adapter to redraw all rows so the children show it. AppItem works the other way: it writes
 * checkedState and reads children and listener straight from these package-visible fields, so both
 * classes share this state. Children are only appended here; each child reaches its group through
 * its own parent field.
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
import java.util.List;

public final class AppGroupItem2 extends CardItem implements ExpandableItem, ExpandableParent {
    /**
     * Child rows in insertion order; group clicks set the flag on every entry, and AppItem scans
     * this list to recompute checkedState.
     */
    List<AppItem> children;
    private boolean checked;
    // Check state: 0 = none, 1 = partial, 2 = all
    int checkedState;
    private String title;
    private String subtitle;
    GroupCheckListener listener;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(CardAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.fz, parent, false);
        return new AppGroupViewHolder(view, adapter);
    }

    @Override
    public final void bindViewHolder(final CardAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        AppGroupViewHolder holder = (AppGroupViewHolder) viewHolder;
        // The click listener reads the item back from this tag, so it always updates the item
        // bound most recently to this holder.
        holder.checkBox.setTag(this);
        holder.titleView.setText(title);
        holder.subtitleView.setText(subtitle);
        holder.checkBox.setCheckedState(checkedState);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onCheckStateChanged(ThreeStatesCheckBox checkBox, int checkState) {
                AppGroupItem2 parent = (AppGroupItem2) checkBox.getTag();
                parent.checkedState = checkState;
                // Only the full state (2) checks the children; a partial state coming from the box
                // clears them all, the same as 0.
                boolean allChecked = checkState == 2;
                for (AppItem child : parent.children) {
                    child.checked = allChecked;
                }
                // Passes true only when the group is now fully unchecked (state 0).
                listener.onCheckedChanged(checkState == 0);
                // A full refresh is needed because every child row's checkbox has to show the flag
                // written above.
                adapter.notifyDataSetChanged();
            }
        });
        // The row at adapter position 0 is drawn without a divider above it.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    public AppGroupItem2(GroupCheckListener listener, String title, String subtitle) {
        super();
        children = new ArrayList<>();
        checked = true;
        // Starts fully checked, which matches AppItem's default of checked = true for every child
        // added later.
        checkedState = 2;
        initFlags();
        initChildren();
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }

    @Override
    public final int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public final boolean equals(Object o) {
        // Returns true for any AppGroupItem2, so all group items compare equal to one another.
        return this == o || o instanceof AppGroupItem2;
    }

    public final void addChild(AppItem appItem) {
        children.add(appItem);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final int getSubItemCount() {
        // Reports no sub-items; the children are exposed through getChildren instead.
        return 0;
    }

    @Override
    public final List<AppItem> getChildren() {
        return children;
    }

    public final class AppGroupViewHolder extends CardViewHolder2 {
        View divider;
        TextView titleView;
        ThreeStatesCheckBox checkBox;
        TextView subtitleView;

        public AppGroupViewHolder(View itemView, CardAdapter adapter) {
            super(itemView, adapter);
            divider = itemView.findViewById(R.id.vh);
            titleView = (TextView) itemView.findViewById(R.id.wq);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.wn);
            subtitleView = (TextView) itemView.findViewById(R.id.am7);
        }

        @Override
        public final void addAnimators(List<Animator> animatorList) {
            AnimationUtils2.addEnterAnimator(animatorList, itemView, adapter.getRecyclerView(), 0.2f);
        }
    }

    public interface GroupCheckListener {
        void onCheckedChanged(boolean checked);
    }
}
