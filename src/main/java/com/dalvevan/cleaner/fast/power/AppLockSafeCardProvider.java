/*
 * Makes the app lock safe card eligible only when neither the clipboard check nor pending warnings
 * apply and at least one app is locked. createSafeCard then returns a new AppLockSafeCardFactory.
 */
package com.dalvevan.cleaner.fast.power;

public final class AppLockSafeCardProvider implements SafeCardInfo {
    @Override
    public final String getKey() {
        return "AppLock";
    }

    @Override
    public final boolean isEligible() {
        return !SecurityUtils.needsClipboardCheck()
                && !SecurityUtils.hasPendingWarnings()
                && AppSettingsLauncher.getLockedAppCount() > 0;
    }

    @Override
    public final SafeCard createSafeCard() {
        return new AppLockSafeCardFactory();
    }
}
