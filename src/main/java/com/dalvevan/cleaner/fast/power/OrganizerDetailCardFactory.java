/*
 * Produces a fresh blocked-notification summary card under the key OrganizerDetail, which matches
 * the card's own name.
 */
package com.dalvevan.cleaner.fast.power;

public final class OrganizerDetailCardFactory implements DonePageItemProducer {

    @Override
    public DonePageItem createItem() {
        return new OrganizerDetailCard();
    }

    @Override
    public String getKey() {
        return "OrganizerDetail";
    }
}
