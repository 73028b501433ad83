/*
 * Decides whether the app lock danger card applies and which variant to build. The outcome is
 * stored in issueState so that createCard, called after isApplicable returns true, builds the
 * matching card.
 */
package com.dalvevan.cleaner.fast.power;

public final class AppLockIssueProvider implements DangerCardInfo {
    private int issueState = 0;

    @Override
    public final String getKey() {
        return "AppLock";
    }

    @Override
    public final boolean isApplicable() {
        // Reset first so a stale result from an earlier call never survives; 1 means the recommend
        // case, 2 the unauthorized case, 0 neither.
        issueState = 0;
        if (SecurityUtils.needsClipboardCheck()) {
            if (!DeviceUtils.getRecommendedPackages().isEmpty()
                    && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND")) {
                issueState = 1;
            }
        } else if (SecurityUtils.hasPendingWarnings()
                && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED")) {
            issueState = 2;
        }
        return issueState != 0;
    }

    @Override
    public final DangerCard createCard() {
        // State 1 builds the recommend card; any other value builds the unauthorized card,
        // including 0 when isApplicable was not called or returned false.
        return issueState == 1
                ? new AppLockRecommendCard()
                : new AppLockUnauthorizedCard();
    }
}
