/*
 * Registers the security card under the key "Security" and creates a fresh SecurityDoneCard for
 * every request.
 */
package com.dalvevan.cleaner.fast.power;

public final class SecurityDoneCardFactory implements DonePageItemProducer {

    @Override
    public DonePageItem createItem() {
        return new SecurityDoneCard();
    }

    @Override
    public String getKey() {
        return "Security";
    }
}
