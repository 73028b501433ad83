/*
 * Battery saver entry for the main page. A click logs the button event to several trackers, then
 * opens a page through ScanPageLauncher.openNotificationCleanPage. PromptThrottle.recordEvent logs
 * only while its remote switch is on.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class BatterySaverItem implements BaseFunctionItem {

    @Override
    public int getIconRes() {
        return R.drawable.bg;
    }

    @Override
    public int getTitleRes() {
        return R.string.sv;
    }

    @Override
    public void onItemClicked(Activity activity) {
        AdEventTracker.logEvent("MainPage_Btn_Battery_Clicked");
        AnalyticsEvents.logEvent("button_battery_clicked");
        EventTracker.logEvent("topic-1527043639578-271", "button_battery_clicked");
        PromptThrottle.recordEvent("button_battery_clicked");
        ButtonEventLogger.logEvent("btn_battery_clicked");
        ScanPageLauncher.openNotificationCleanPage(activity);
    }

    @Override
    public String getName() {
        return "BatterySaver";
    }
}
