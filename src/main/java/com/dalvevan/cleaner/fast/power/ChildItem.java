package com.dalvevan.cleaner.fast.power;

/**
 * A sub row that knows its ParentItem; rows name the pair getParent/setParent or
 * getParentItem/setParentItem.
 */
public interface ChildItem {
    default ParentItem getParent() {
        return getParentItem();
    }

    default void setParent(ParentItem parent) {
        setParentItem(parent);
    }

    default ParentItem getParentItem() {
        return null;
    }

    default void setParentItem(ParentItem parent) {
    }
}
