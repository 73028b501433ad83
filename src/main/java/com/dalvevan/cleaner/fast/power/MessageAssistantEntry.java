/*
 * Creates a MessageAssistantNavigator tagged with source DonePage under content id
 * MessageAssistant; isValid returns false unconditionally.
 */
package com.dalvevan.cleaner.fast.power;

public final class MessageAssistantEntry implements ContentFactory {
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public DonePageContent createDonePageContent() {
        return new MessageAssistantNavigator("DonePage");
    }

    @Override
    public String getContentId() {
        return "MessageAssistant";
    }
}
