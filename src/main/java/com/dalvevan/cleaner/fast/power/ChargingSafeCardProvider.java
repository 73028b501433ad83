/*
 * Offers the charging-report safe card only when the master switch is on and the report is open,
 * which is the case where ChargingIssueItem hides its danger card.
 */
package com.dalvevan.cleaner.fast.power;

public final class ChargingSafeCardProvider implements SafeCardInfo {

    @Override
    public final String getKey() {
        return "ChargingReport";
    }

    @Override
    public final SafeCard createSafeCard() {
        return new ChargingSafeCardFactory();
    }

    @Override
    public final boolean isEligible() {
        return ChargingReportSwitch.isChargingReportEnabled()
                && CallAssistantManager.isChargingReportOpen(AppContext.getContext());
    }
}
