/*
 * Offers the clipboard danger card when the clipboard is not empty and the clipboard issue type
 * has not been marked never-show.
 */
package com.dalvevan.cleaner.fast.power;

public final class ClipboardCardInfo implements DangerCardInfo {
    @Override
    public String getKey() {
        return "Clipboard";
    }

    @Override
    public boolean isApplicable() {
        return !SecurityUtils.isClipboardEmpty()
                && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_CLIPBOARD");
    }

    @Override
    public DangerCard createCard() {
        return new ClipboardCard();
    }
}
