/*
 * List row for one junk-clean category or ignore entry inside an expandable adapter, holding
 * JunkItem children and a reference to the group that lists it. bindViewHolder chooses the title,
 * icon and remove-button visibility from the type string. The remove button, visible only for
 * residual and ad entries, removes the item from both the adapter and its group and deletes the
 * matching ignore preference. The nested view holder asks the adapter to redraw rows as they
 * attach or detach, depending on whether they are expanded.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class JunkCategoryItem extends AbstractItem implements ExpandableItem {
    /**
     * Must be set before the remove button is used, because the click handler reads it without a
     * null check.
     */
    JunkCategoryGroup parentGroup;
    String         label;
    /**
     * Meaning depends on type: for cache entries it is the package name loaded as the icon; for
     * residual entries it is the key used to remove the ignore preference and the fallback title.
     */
    String            detail;
    List<JunkItem>    children;
    private boolean   expanded;
    /**
     * One of the CATEGORY_* strings; it selects the binding branch and supplies the hash code.
     */
    String             type;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(
            final ItemAdapter itemAdapter, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return new CategoryViewHolder(layoutInflater.inflate(R.layout.gj, viewGroup, false), itemAdapter);
    }

    @Override
    public final void bindViewHolder(
            final ItemAdapter adapter, final RecyclerView.ViewHolder viewHolder, final int n) {
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        // The item is stored as the tag so the listener resolves, at click time, the item this
        // holder was last bound to.
        categoryViewHolder.removeButton.setTag(this);
        categoryViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final JunkCategoryItem junkCategoryItem = (JunkCategoryItem)view.getTag();
                adapter.removeItem(junkCategoryItem);
                final JunkCategoryGroup parentGroup = junkCategoryItem.parentGroup;
                // The item leaves the adapter first and then its group; the group's remaining
                // child count then decides whether it collapses.
                parentGroup.removeItem(junkCategoryItem);
                if (TextUtils.equals("CATEGORY_RESIDUAL_JUNK", JunkCategoryItem.this.type)) {
                    // Residual entries clear their ignore preference by detail, while ad entries
                    // clear theirs by label.
                    JunkCleanPrefs.removeResidualJunkIgnore(JunkCategoryItem.this.detail);
                    // Collapsing an emptied group keeps an expanded header with no children from
                    // staying on screen.
                    if (parentGroup.getChildCount() == 0) {
                        JunkCategoryItem.this.parentGroup.setExpanded(false);
                    }
                }
                else if (TextUtils.equals("CATEGORY_AD_JUNK", JunkCategoryItem.this.type)) {
                    JunkCleanPrefs.removeAdJunkIgnore(JunkCategoryItem.this.label);
                    if (parentGroup.getChildCount() == 0) {
                        JunkCategoryItem.this.parentGroup.setExpanded(false);
                    }
                }
                // A full refresh follows because removal and collapse can shift several rows.
                adapter.notifyDataSetChanged();
            }
        });
        // Default icon; only the apk, residual and cache branches replace it.
        categoryViewHolder.iconView.setImageResource(R.drawable.hx);
        final String type;
        // A null type throws NullPointerException in a string switch, and an unlisted type keeps
        // only the default icon and the old title.
        switch (type = this.type) {
            case "CATEGORY_SYSTEM_JUNK": {
                categoryViewHolder.removeButton.setVisibility(View.GONE);
                categoryViewHolder.titleView.setText(AppContext.getContext().getString(R.string.c2));
                return;
            }
            case "CATEGORY_APK_JUNK": {
                categoryViewHolder.removeButton.setVisibility(View.GONE);
                categoryViewHolder.titleView.setText(AppContext.getContext().getString(R.string.at));
                categoryViewHolder.iconView.setImageResource(R.drawable.hv);
                return;
            }
            case "CATEGORY_RESIDUAL_JUNK": {
                categoryViewHolder.removeButton.setVisibility(View.VISIBLE);
                String text = this.label;
                // When the label counts as a none value, detail is shown as the title instead.
                if (JunkCleanPrefs.isNoneValue(this.label)) {
                    text = this.detail;
                }
                categoryViewHolder.titleView.setText(text);
                categoryViewHolder.iconView.setImageResource(R.drawable.i2);
                return;
            }
            case "CATEGORY_CACHE_JUNK": {
                categoryViewHolder.removeButton.setVisibility(View.GONE);
                categoryViewHolder.titleView.setText(this.label);
                // The cache icon is loaded from detail through the image request builder into the
                // icon view.
                ImageRequestFactory.buildImageRequest(adapter.getRecyclerView().getContext()).load(this.detail).into(categoryViewHolder.iconView);
                return;
            }
            // Last case: the icon is left at its default.
            case "CATEGORY_AD_JUNK": {
                categoryViewHolder.removeButton.setVisibility(View.VISIBLE);
                categoryViewHolder.titleView.setText(this.label);
            }
        }
    }

    /**
     * Starts collapsed with an empty child list; the caller fills in label, detail and parentGroup
     * afterwards.
     */
    public JunkCategoryItem(final String s) {
        this.children = new ArrayList<>();
        this.expanded = false;
        this.type = s;
    }

    public final void addChild(final JunkItem junkItem) {
        this.children.add(junkItem);
    }

    @Override
    public final boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public final void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Identity equality paired with a type-based hash keeps the equals/hashCode contract;
        // distinct items of the same type simply share a hash.
        return this == obj;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.gj;
    }

    @Override
    public final int getItemViewType() {
        // Every category row reports the same fixed view type, 1.
        return 1;
    }

    @Override
    public final List<JunkItem> getSubItems() {
        return this.children;
    }

    final class CategoryViewHolder extends AbstractViewHolder {
        TextView titleView;
        AppCompatImageView iconView;
        AppCompatImageView removeButton;

        public CategoryViewHolder(final View view, final ItemAdapter itemAdapter) {
            super(view, itemAdapter);
            titleView = (TextView)view.findViewById(R.id.a0c);
            iconView = (AppCompatImageView)view.findViewById(R.id.a0d);
            removeButton = (AppCompatImageView)view.findViewById(R.id.a0b);
        }

        @Override
        public final float getSwipeThreshold() {
            // A 4 dp threshold, converted to pixels.
            return NetworkUtils.dpToPx(4);
        }

        @Override
        public final void addAnimators(final List<Animator> list) {
            AnimatorUtils.addEntryAnimator(list, itemView, adapter.getRecyclerView(), 0.2f);
        }

        @Override
        public final void onViewAttached(final int n) {
            super.onViewAttached(n);
            // Boolean.TRUE is passed as a change payload. Expanded rows are refreshed when
            // attached, and collapsed rows when detached.
            if (adapter.isItemExpanded(n)) {
                adapter.notifyItemChanged(n, Boolean.TRUE);
            }
        }

        @Override
        public final void onViewDetached(final int n) {
            super.onViewDetached(n);
            if (!adapter.isItemExpanded(n)) {
                adapter.notifyItemChanged(n, Boolean.TRUE);
            }
        }
    }
}
