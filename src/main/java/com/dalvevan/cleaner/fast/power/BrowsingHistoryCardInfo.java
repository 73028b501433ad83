/*
 * Offers the browsing history danger card when the stored history count is above zero and the
 * issue type has not been marked never-show.
 */
package com.dalvevan.cleaner.fast.power;

public final class BrowsingHistoryCardInfo implements DangerCardInfo {
    @Override
    public String getKey() {
        return "BrowsingHistory";
    }

    @Override
    public boolean isApplicable() {
        return SecurityProvider.getBrowserHistoryCount(AppContext.getContext()) > 0
                && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_BROWSING_HISTORY");
    }

    @Override
    public DangerCard createCard() {
        return new BrowsingHistoryCard();
    }
}
