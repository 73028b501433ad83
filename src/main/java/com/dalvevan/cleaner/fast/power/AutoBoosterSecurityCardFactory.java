/*
 * Decides whether the auto booster danger card should appear, and creates it. isApplicable logs a
 * should-show event on every call. It then tests, in order, the module switch, whether auto
 * booster is already on, whether the user ever closed it, and the never-show flag set by the
 * card's ignore action. The first failing test logs its reason and returns false, so the later
 * tests are skipped.
 */
package com.dalvevan.cleaner.fast.power;

public final class AutoBoosterSecurityCardFactory implements DangerCardInfo {
    @Override
    public final String getKey() {
        return "AutoBooster";
    }

    @Override
    public final boolean isApplicable() {
        final boolean setSwitch = ConfigReader.getBoolean(true, "Application", "Modules", "AutoBooster", "SetSwitch");
        AnalyticsReporter.logEvent("AutoBoosterSecurityDetailDangerItemShouldShow");
        if (!setSwitch) {
            AnalyticsReporter.logEventWithParams("AutoBoosterSecurityDetailDangerItemNotShow", "Type", "SetSwitchFalse");
            return false;
        }

        if (CallAssistantManager.isAutoBoosterOpenedUserOp(AppContext.getContext())) {
            AnalyticsReporter.logEventWithParams("AutoBoosterSecurityDetailDangerItemNotShow", "Type", "EnabledNow");
            return false;
        }

        if (CallAssistantManager.isAutoBoosterUserClosedBefore(AppContext.getContext())) {
            AnalyticsReporter.logEventWithParams("AutoBoosterSecurityDetailDangerItemNotShow", "Type", "EverClosed");
            return false;
        }

        if(!SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_AUTO_BOOST")) {
            AnalyticsReporter.logEventWithParams("AutoBoosterSecurityDetailDangerItemNotShow", "Type", "UserDisable");
            return false;
        }

        return true;
    }

    @Override
    public final DangerCard createCard() {
        return new AutoBoosterSecurityCard();
    }
}
