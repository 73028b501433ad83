package com.dalvevan.cleaner.fast.power;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/** Task type 1: presses the clear-cache button on the app's details page in Settings. */
public final class ClearCacheTask extends AccessibilityTask2 {
    @Override
    public final List<SettingsStep> createSteps() {
        List<SettingsStep> list = new ArrayList<>();
        list.add(new ClearCacheButtonStep());
        return list;
    }

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        processSteps(event);
    }
}
