package com.dalvevan.cleaner.fast.power;

/**
 * A list row that holds child rows (see BaseItem).
 */
public interface ItemParent extends ExpandableParent {
}
