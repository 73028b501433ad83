package com.dalvevan.cleaner.fast.power;

/**
 * A child row that knows the ItemParent holding it.
 */
public interface ParentAware {
    void setParent(ItemParent parent);

    ItemParent getParent();
}
