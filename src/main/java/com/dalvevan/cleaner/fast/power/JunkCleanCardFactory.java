/*
 * Produces a fresh JunkCleanCard for each request, under the same JunkClean key the card reports
 * as its name.
 */
package com.dalvevan.cleaner.fast.power;

public final class JunkCleanCardFactory implements DonePageItemProducer {

    @Override
    public final DonePageItem createItem() {
        return new JunkCleanCard();
    }

    @Override
    public final String getKey() {
        return "JunkClean";
    }
}
