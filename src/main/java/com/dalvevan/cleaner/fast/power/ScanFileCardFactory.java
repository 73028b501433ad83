/*
 * Produces a new ScanFileCard under the key "ScanFile", which matches the name the card reports.
 */
package com.dalvevan.cleaner.fast.power;

public final class ScanFileCardFactory implements DonePageItemProducer {
    @Override
    public String getKey() {
        return "ScanFile";
    }

    @Override
    public DonePageItem createItem() {
        return new ScanFileCard();
    }
}
