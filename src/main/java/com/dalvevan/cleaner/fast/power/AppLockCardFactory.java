/*
 * Produces a fresh AppLockCard for each request under the key "AppLock", which matches the card's
 * getName.
 */
package com.dalvevan.cleaner.fast.power;

/**
 * Factory implementation of AppLockCard.
 */
public final class AppLockCardFactory implements DonePageItemProducer {

    @Override
    public final DonePageItem createItem() {
        return new AppLockCard();
    }

    @Override
    public final String getKey() {
        return "AppLock";
    }
}
