package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.List;

/**
 * A group row whose children show below it while it is expanded. Its checked state is its
 * expanded state, so a group restored as checked comes back open.
 */
public abstract class BaseItem extends AbstractItem implements ExpandableItem, ItemParent {
    private final List<AbstractItem> children = new ArrayList<>();

    public void addChild(AbstractItem child) {
        children.add(child);
        if (child instanceof ParentAware) {
            ((ParentAware) child).setParent(this);
        }
    }

    public void removeChild(AbstractItem child) {
        children.remove(child);
    }

    public int getRemainingCount() {
        return children.size();
    }

    @Override
    public List<? extends AbstractItem> getSubItems() {
        return children;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setExpanded(checked);
    }
}
