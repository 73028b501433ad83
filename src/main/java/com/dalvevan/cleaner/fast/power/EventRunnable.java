package com.dalvevan.cleaner.fast.power;

import android.view.accessibility.AccessibilityEvent;

/**
 * Runs on uiHandler. Events that arrive while no task is set are dropped.
 */
final class EventRunnable implements Runnable {
    final AppCacheCleaner cleaner;
    final AccessibilityEvent event;

    EventRunnable(AppCacheCleaner cleaner, AccessibilityEvent event) {
        this.cleaner = cleaner;
        this.event = event;
    }

    @Override
    public final void run() {
        if (cleaner.currentTask != null) {
            cleaner.currentTask.onAccessibilityEvent(event);
        }
    }
}
