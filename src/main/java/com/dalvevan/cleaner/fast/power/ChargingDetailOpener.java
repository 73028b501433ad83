/*
 * Opens FullChargingReportActivity as done-page content, passing the titles, entrance and origin
 * as intent extras, then counts the display.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;

public final class ChargingDetailOpener implements DonePageContent {

    @Override
    public final String getContentKey() {
        return "ChargingReport";
    }

    @Override
    public final void show(Activity activity, String entrance, String origin,
                           String toolbarTitle, CharSequence labelTitle, CharSequence labelSubTitle) {
        Intent intent = new Intent(activity, FullChargingReportActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubTitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", entrance);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        // After the start, the display is recorded. This bumps the shared count and last-display
        // time that isContentValid limits, and logs DonePage_ChargingReport.
        activity.startActivity(intent);
        // No transition between the done page and the report page.
        activity.overridePendingTransition(0, 0);

        // RR_CONTENT
        ChargingReportContentUtils.onContentViewed("DonePage");
    }
}
