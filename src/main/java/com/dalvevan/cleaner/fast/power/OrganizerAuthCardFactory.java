/*
 * Produces a fresh notification-access card for the done page under the key Organizer, which
 * matches the card's own name.
 */
package com.dalvevan.cleaner.fast.power;

public final class OrganizerAuthCardFactory implements DonePageItemProducer {

    @Override
    public DonePageItem createItem() {
        return new OrganizerAuthCard();
    }

    @Override
    public String getKey() {
        return "Organizer";
    }
}
