package com.dalvevan.cleaner.fast.power;

/**
 * Marks a row that shows its sub items below itself while expanded (see AbstractItem).
 */
public interface ExpandableItem {
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
