package com.dalvevan.cleaner.fast.power;

/**
 * Option row (a header with choices) of an ItemAdapter.
 */
public abstract class AbstractOptionItem extends AbstractItem {
}
