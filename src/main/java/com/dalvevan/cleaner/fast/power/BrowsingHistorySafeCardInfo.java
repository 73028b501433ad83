/*
 * Offers the browsing history safe card when the stored history count is zero or below, the exact
 * complement of BrowsingHistoryCardInfo's count test.
 */
package com.dalvevan.cleaner.fast.power;

public final class BrowsingHistorySafeCardInfo implements SafeCardInfo {
    @Override
    public String getKey() {
        return "BrowsingHistory";
    }

    @Override
    public boolean isEligible() {
        return SecurityProvider.getBrowserHistoryCount(AppContext.getContext()) <= 0;
    }

    @Override
    public SafeCard createSafeCard() {
        return new BrowsingHistorySafeCard();
    }
}
