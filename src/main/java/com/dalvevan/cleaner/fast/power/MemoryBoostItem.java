/*
 * Memory boost entry for the main page. A click logs through AnalyticsEvents.logBoostClicked and
 * opens the memory boost page with false as its flag. It does not call PromptThrottle or the other
 * trackers that the sibling items use.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class MemoryBoostItem implements BaseFunctionItem {
    @Override
    public int getTitleRes() {
        return R.string.s9;
    }

    @Override
    public void onItemClicked(Activity activity) {
        AnalyticsEvents.logBoostClicked();
        ScanPageLauncher.openMemoryBoostPage(activity, false);
    }

    @Override
    public int getIconRes() {
        return R.drawable.c8;
    }

    @Override
    public String getName() {
        return "MemoryBoost";
    }
}
