/*
 * Answers to the key "Ad" and builds a new AdListItem on every createItem call.
 */
package com.dalvevan.cleaner.fast.power;

public final class AdItemFactory implements DonePageItemProducer {

    @Override
    public final String getKey() {
        return "Ad";
    }

    @Override
    public final DonePageItem createItem() {
        return new AdListItem();
    }
}
