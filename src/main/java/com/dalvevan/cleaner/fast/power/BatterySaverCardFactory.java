/*
 * Creates a new BatterySaverCard on each call, under the key "BatterySaver", which matches the
 * card's own getName().
 */
package com.dalvevan.cleaner.fast.power;

public final class BatterySaverCardFactory implements DonePageItemProducer {

    @Override
    public final DonePageItem createItem() {
        return new BatterySaverCard();
    }

    @Override
    public final String getKey() {
        return "BatterySaver";
    }

}
