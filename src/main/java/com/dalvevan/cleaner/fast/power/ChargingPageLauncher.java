/*
 * App-launch placement for the charging report: valid under the shared content rules, it opens
 * AppLaunchActivity without a transition and records the display with placement AppLaunch.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

public final class ChargingPageLauncher implements AppLaunchListener {

    @Override
    public final String getContentKey() {
        return "ChargingReport";
    }

    @Override
    public final boolean isValid() {
        return ChargingReportContentUtils.isContentValid();
    }

    @Override
    public final void onAppLaunch(ToolbarActivity activity) {
        activity.startActivity(new Intent(activity, AppLaunchActivity.class));
        activity.overridePendingTransition(0, 0);

        // RR_CONTENT
        ChargingReportContentUtils.onContentViewed("AppLaunch");
    }
}
