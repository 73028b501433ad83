package com.dalvevan.cleaner.fast.power;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/** Manual task 16: opens the app's storage page in Settings for the user. */
public final class Type16ManualTask extends AccessibilityTask2 {
    @Override
    public final List<SettingsStep> createSteps() {
        List<SettingsStep> list = new ArrayList<>();
        list.add(new AppDetailsClickStep());
        return list;
    }

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        processSteps(event);
    }
}
