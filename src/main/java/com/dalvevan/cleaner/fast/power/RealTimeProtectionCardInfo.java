/*
 * Offers the real-time protection danger card when protection is off and its issue type has not
 * been marked never-show; createCard builds a new card on each call.
 */
package com.dalvevan.cleaner.fast.power;

public final class RealTimeProtectionCardInfo implements DangerCardInfo {
    @Override
    public String getKey() {
        return "RealTimeProtection";
    }

    @Override
    public boolean isApplicable() {
        return !SecurityProvider.isRealTimeProtectionOn(AppContext.getContext())
                && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION");
    }

    @Override
    public DangerCard createCard() {
        return new RealTimeProtectionCard();
    }
}
