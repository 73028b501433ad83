package com.dalvevan.cleaner.fast.power;

/**
 * What a CardType card is bound from: the CardItemModel showing it.
 */
public interface CardDataHolder {
}
