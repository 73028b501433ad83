/*
 * Offers the real-time protection safe card while protection is on, the complement of
 * RealTimeProtectionCardInfo's check.
 */
package com.dalvevan.cleaner.fast.power;

public final class RealTimeProtectionSafeCardInfo implements SafeCardInfo {
    @Override
    public String getKey() {
        return "RealTimeProtection";
    }

    @Override
    public boolean isEligible() {
        return SecurityProvider.isRealTimeProtectionOn(AppContext.getContext());
    }

    @Override
    public SafeCard createSafeCard() {
        return new RealTimeProtectionSafeCard();
    }
}
