package com.dalvevan.cleaner.fast.power;

/**
 * Marks a row that heads a group of rows (such as a date over its message cards).
 */
public interface HeaderItem {
}
