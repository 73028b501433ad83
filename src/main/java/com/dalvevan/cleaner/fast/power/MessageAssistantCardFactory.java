/*
 * Creates MessageAssistantCard instances under the key MessageAssistant, while isApplicable
 * returns false unconditionally.
 */
package com.dalvevan.cleaner.fast.power;

public final class MessageAssistantCardFactory implements DangerCardInfo {
    @Override
    public final boolean isApplicable() {
        return false;
    }

    @Override
    public final DangerCard createCard() {
        return new MessageAssistantCard();
    }

    @Override
    public final String getKey() {
        return "MessageAssistant";
    }

}
