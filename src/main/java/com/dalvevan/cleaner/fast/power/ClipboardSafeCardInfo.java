/*
 * Offers the clipboard safe card when the clipboard is empty, the opposite of ClipboardCardInfo's
 * clipboard test.
 */
package com.dalvevan.cleaner.fast.power;

public final class ClipboardSafeCardInfo implements SafeCardInfo {
    @Override
    public String getKey() {
        return "Clipboard";
    }

    @Override
    public boolean isEligible() {
        return SecurityUtils.isClipboardEmpty();
    }

    @Override
    public SafeCard createSafeCard() {
        return new ClipboardSafeCard();
    }
}
