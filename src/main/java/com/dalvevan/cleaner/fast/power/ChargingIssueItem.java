/*
 * Decides whether the charging-report danger card belongs in the security issue list, and supplies
 * ChargingCardModule for it.
 */
package com.dalvevan.cleaner.fast.power;

public final class ChargingIssueItem implements DangerCardInfo {
    @Override
    public final String getKey() {
        return "ChargingReport";
    }

    @Override
    public final DangerCard createCard() {
        return new ChargingCardModule();
    }

    @Override
    public final boolean isApplicable() {
        final String reason;
        final String event = "ChargingReportSecurityDetailDangerItemNotShow";
        // Each call logs ShouldShow. Every false result logs NotShow with the first failing check
        // as Type, in the order MasterSwitchFalse, EnabledNow, UserDisable.
        AnalyticsReporter.logEvent("ChargingReportSecurityDetailDangerItemShouldShow");
        // Master switch
        if (!ChargingReportSwitch.isChargingReportEnabled()) {
            reason = "MasterSwitchFalse";
            AnalyticsReporter.logEventWithParams(event, "Type", reason);
            return false;
        }

        if (CallAssistantManager.isChargingReportOpen(AppContext.getContext())) {
            reason = "EnabledNow";
            AnalyticsReporter.logEventWithParams(event, "Type", reason);
            return false;
        }

        // Set before the check but logged only when the user has hidden this issue type.
        reason = "UserDisable";
        if (!SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_CHARGING_REPORT")) {
            AnalyticsReporter.logEventWithParams(event, "Type", reason);
            return false;
        }
        return true;
    }
}
