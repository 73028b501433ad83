package com.dalvevan.cleaner.fast.power;

/**
 * A row that owns ExpandableChild rows.
 */
public interface ExpandableParent {
}
