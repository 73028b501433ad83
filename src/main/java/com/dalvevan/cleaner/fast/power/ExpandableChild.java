package com.dalvevan.cleaner.fast.power;

/**
 * A sub row that knows its ExpandableParent.
 */
public interface ExpandableChild {
    ExpandableParent getParent();

    void setParent(ExpandableParent parent);
}
