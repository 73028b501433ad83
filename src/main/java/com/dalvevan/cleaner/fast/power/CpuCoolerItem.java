/*
 * CPU cooler entry for the main page. A click logs the button event to several trackers, including
 * PromptThrottle, which logs only while its remote switch is on, then opens the CPU cooler page
 * via ScanPageLauncher.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class CpuCoolerItem implements BaseFunctionItem {
    @Override
    public int getTitleRes() {
        return R.string.sx;
    }

    @Override
    public void onItemClicked(Activity activity) {
        AdEventTracker.logEvent("MainPage_Btn_CPU_Clicked");
        AnalyticsEvents.logEvent("button_cpu_clicked");
        EventTracker.logEvent("topic-1527043639578-271", "button_cpu_clicked");
        PromptThrottle.recordEvent("button_cpu_clicked");
        ButtonEventLogger.logEvent("btn_cpu_clicked");
        ScanPageLauncher.openCpuCoolerPage(activity);
    }

    @Override
    public int getIconRes() {
        return R.drawable.eh;
    }

    @Override
    public String getName() {
        return "CpuCooler";
    }
}
