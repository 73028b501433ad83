/*
 * Produces a new AutoBoosterDoneCard on every call, under the key "AutoBooster".
 */
package com.dalvevan.cleaner.fast.power;

public final class AutoBoosterDoneCardFactory implements DonePageItemProducer{
    @Override
    public DonePageItem createItem() {
        return new AutoBoosterDoneCard();
    }

    @Override
    public String getKey() {
        return "AutoBooster";
    }
}
