package com.dalvevan.cleaner.fast.power;

/**
 * A row that owns ChildItem rows.
 */
public interface ParentItem {
}
