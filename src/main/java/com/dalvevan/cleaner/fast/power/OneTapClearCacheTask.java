package com.dalvevan.cleaner.fast.power;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.ArrayList;
import java.util.List;

/**
 * Task type 3: clears every app's cache at once from Settings' storage page: taps "Cached data",
 * then confirms.
 */
public final class OneTapClearCacheTask extends AccessibilityTask2 {

    /** Taps the node showing the given Settings string, or else the node of the given view id. */
    static final class ClickStep extends SettingsStep {
        final String settingsLabel;
        final String viewId;

        ClickStep(String settingsLabel, String viewId) {
            this.settingsLabel = settingsLabel;
            this.viewId = viewId;
        }

        @Override
        public final Boolean process(AccessibilityEvent event, String str) {
            if (this.matched == null || this.matched || !isSettingsEvent(event) || event.getSource() == null) {
                return this.matched;
            }
            AccessibilityNodeInfo node = settingsLabel != null
                    ? findNodeBySettingsLabel(event.getSource(), settingsLabel)
                    : findFirstNodeById(event.getSource(), viewId);
            if (node != null) {
                AccessibilityNodeInfo target = node.isClickable() || node.getParent() == null ? node : node.getParent();
                target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                this.matched = Boolean.TRUE;
            }
            return this.matched;
        }
    }

    @Override
    public final List<SettingsStep> createSteps() {
        List<SettingsStep> list = new ArrayList<>();
        list.add(new ClickStep("cache_header_title", null));
        list.add(new ClickStep(null, "android:id/button1"));
        return list;
    }

    @Override
    public final synchronized void start(String packageName, TaskCallback callback) {
        if (!running.compareAndSet(false, true)) {
            if (callback != null) {
                callback.onFailed(2, "already running");
            }
            return;
        }
        listener = callback;
        this.packageName = packageName;
        this.steps = createSteps();
        SettingLaunchpad.launchStorageSettings();
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(1, timeoutSeconds * 1000);
    }

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        processSteps(event);
    }
}
