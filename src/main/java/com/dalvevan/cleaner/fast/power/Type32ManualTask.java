package com.dalvevan.cleaner.fast.power;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/** Manual task 32: opens the app's storage page and clears its cache. */
public final class Type32ManualTask extends AccessibilityTask2 {
    @Override
    public final List<SettingsStep> createSteps() {
        List<SettingsStep> list = new ArrayList<>();
        list.add(new AppDetailsClickStep());
        list.add(new ClearCacheButtonStep());
        return list;
    }

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        processSteps(event);
    }
}
