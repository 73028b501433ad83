/*
 * Done-page content factory for the charging report: valid under the shared
 * ChargingReportContentUtils rules, it creates a ChargingDetailOpener to show the content.
 */
package com.dalvevan.cleaner.fast.power;

public final class ChargingDetailEntry implements ContentFactory {
    @Override
    public final String getContentId() {
        return "ChargingReport";
    }

    @Override
    public final boolean isValid() {
        return ChargingReportContentUtils.isContentValid();
    }

    @Override
    public final DonePageContent createDonePageContent() {
        return new ChargingDetailOpener();
    }
}
