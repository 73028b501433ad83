package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row of an ItemAdapter. Rows that expand carry their sub items; the adapter inserts them
 * below the row while it is expanded. Several entry points share one role (the callers use each
 * name), so each alias falls through to the next.
 */
public abstract class AbstractItem {
    private boolean expanded;
    private boolean checked;
    boolean selectable = true;
    boolean swipeable;

    public RecyclerView.ViewHolder createViewHolder(ItemAdapter<AbstractItem> adapter, LayoutInflater inflater, ViewGroup parent) {
        return onCreateViewHolder(adapter, inflater, parent);
    }

    public RecyclerView.ViewHolder createViewHolder(CardAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(ItemAdapter.of(adapter), inflater, parent);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter<AbstractItem> adapter, LayoutInflater inflater, ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    public void bindViewHolder(ItemAdapter<AbstractItem> adapter, RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(adapter, holder, position);
    }

    public void bindViewHolder(CardAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(ItemAdapter.of(adapter), holder, position);
    }

    public void onBindViewHolder(ItemAdapter<AbstractItem> adapter, RecyclerView.ViewHolder holder, int position) {
    }

    public int getLayoutId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return 0;
    }

    public int getItemViewType() {
        return getViewType();
    }

    public int getViewType() {
        return 0;
    }

    public boolean isExpanded() {
        return isVisible();
    }

    public boolean isVisible() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        setVisible(expanded);
    }

    public void setVisible(boolean visible) {
        expanded = visible;
    }

    public List<? extends AbstractItem> getSubItems() {
        return getChildren();
    }

    public List<? extends AbstractItem> getChildren() {
        return getCards();
    }

    public List<? extends AbstractItem> getCards() {
        return null;
    }

    public int getSubItemCount() {
        List<? extends AbstractItem> subItems = getSubItems();
        return subItems == null ? 0 : subItems.size();
    }

    public int getSubItemsCount() {
        return getSubItemCount();
    }

    public AbstractItem getFirstSubItem() {
        return getSubItemCount() == 0 ? null : getSubItems().get(0);
    }

    public int getLevel() {
        return 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Lets the row be swiped away. */
    public void setFlag(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public void initFlags() {
        selectable = true;
        swipeable = false;
    }

    /** The adapter reads the flags when it binds or swipes, so there is nothing left to apply. */
    public void applyFlags() {
    }

    public void updateFlags() {
        applyFlags();
    }

    public void refresh() {
        applyFlags();
    }

    public void initChildren() {
        setExpanded(false);
    }

    public void setupHeader() {
        selectable = false;
    }

    public void setupExpandable() {
        setExpanded(true);
    }
}
