/*
 * Creates a fresh GameBoosterCard for each request, under the "GameBooster" key.
 */
package com.dalvevan.cleaner.fast.power;

public final class GameBoosterCardFactory implements DonePageItemProducer {
    @Override
    public final DonePageItem createItem() {
        return new GameBoosterCard();
    }

    @Override
    public final String getKey() {
        return "GameBooster";
    }
}
