/*
 * Junk clean entry for the main page. A click logs the button event to several trackers, including
 * PromptThrottle, which logs only while its remote switch is on, then opens the junk clean page
 * via ScanPageLauncher.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class JunkCleanItem implements BaseFunctionItem {

    @Override
    public int getTitleRes() {
        return R.string.a51;
    }

    @Override
    public void onItemClicked(Activity activity) {
        AdEventTracker.logEvent("MainPage_Btn_Clean_Clicked");
        AnalyticsEvents.logEvent("button_clean_clicked");
        EventTracker.logEvent("topic-1527043639578-271", "button_clean_clicked");
        PromptThrottle.recordEvent("button_clean_clicked");
        ButtonEventLogger.logEvent("btn_clean_clicked");
        ScanPageLauncher.openJunkCleanPage(activity);
    }

    @Override
    public int getIconRes() {
        return R.drawable.di;
    }

    @Override
    public String getName() {
        return "JunkClean";
    }
}
