package com.dalvevan.cleaner.fast.power;

import android.view.accessibility.AccessibilityEvent;

/** A receiver of the accessibility service's events (HSAccessibilityService.addRequest). */
public interface AccessibilityRequest {
    void onAccessibilityEvent(AccessibilityEvent event);
}
