/*
 * Builds done-page items and is registered under its key.
 */
package com.dalvevan.cleaner.fast.power;

public interface DonePageItemProducer
{
    String getKey();
    DonePageItem createItem();
}
