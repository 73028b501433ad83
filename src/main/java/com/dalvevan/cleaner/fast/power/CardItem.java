package com.dalvevan.cleaner.fast.power;

/**
 * Row of a CardAdapter: it builds and binds its holder through the CardAdapter forms.
 */
public abstract class CardItem extends AbstractItem {
}
