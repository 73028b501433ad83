/*
 * Keeps the three shared counters in the preference file "optimizer_accessibility_content" and
 * runs the grant flow. recordPromotion runs for every built prompt. requestAccessibility opens the
 * accessibility settings, shows a floating hint, listens for the service to come on, gives up
 * after two minutes and counts the click. Both isValid methods read the keys written here, so the
 * key names must stay in step with them.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

public final class AccessibilityContentUtils {
    /**
     * Each call adds one to the display count (2 becomes 3) and overwrites the timestamp. The
     * interval in isValid is therefore measured from the most recent build.
     */
    static void recordPromotion() {
        PreferenceStore prefs = PreferenceStore.get(AppContext.getContext(), "optimizer_accessibility_content");
        prefs.putInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", prefs.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0) + 1);
        prefs.putLong("ACCESSIBILITY_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }

    /**
     * Does nothing when the service is already on: no settings screen, no click count and no
     * callback.
     */
    static void requestAccessibility(final ContentListener2 contentCallback, final String contentName) {
        if (!AccessibilityUtil.isAccessibilityServiceEnabled()) {
            // Bound to the calling thread's looper. It carries the two-minute timeout so that
            // onAvailable can cancel it.
            final Handler handler = new Handler();
            final AccessibilityMonitor.AccessibilityStateListener listener = new AccessibilityMonitor.AccessibilityStateListener() {
                @Override
                public final void onAvailable() {
                    Logger.log("AccessibilityContentUtils", "HSAccessibilityManager onAvailable");
                    ((AccessibilityMonitor.AccessibilityServiceHolder) null).getMonitor().removeListener(this);
                    // Cancels the pending timeout, so it will not close settings again later.
                    handler.removeCallbacksAndMessages(null);
                    // Once access is granted, the flow closes settings, finishes the launchpad
                    // activity, removes the hint window and shows a success toast.
                    AppSettingsLauncher.closeApp("com.android.settings");
                    SettingLaunchpad.launchFinishActivity();
                    FloatWindowManager.getInstance().removeFloatWindow();
                    ToastUtils.makeText(AppContext.getContext(), R.string.is, 0).show();
                    AnalyticsReporter.logEventWithParams("Toast_Content_GrantSuccessfully", "Placement_Content", contentName + "_Accessibility");
                }

                @Override
                public final void onAccessibilityEvent(AccessibilityEvent event) {}

                @Override
                public final void onUnavailable(int reason, String detail) {
                    Logger.log("AccessibilityContentUtils", "onUnavailable");
                }
            };
            ((AccessibilityMonitor.AccessibilityServiceHolder) null).getMonitor().addListener(listener);
            AppSettingsLauncher.openApp("com.android.settings");
            SettingLaunchpad.launchAccessibilitySettings();
            // The uninstall-alert placement gets its own hint text; every other placement shares
            // the other one.
            if (TextUtils.equals(contentName, "UninstallAlert")) {
                FloatWindowManager.getInstance().showHint(AppContext.getContext(), AppContext.getContext().getString(R.string.g2), 1003);
            } else {
                FloatWindowManager.getInstance().showHint(AppContext.getContext(), AppContext.getContext().getString(R.string.d4), 1003);
            }
            // Stop waiting for the grant after two minutes
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Runs after 120000 ms unless a grant cancelled it first.
                    AppSettingsLauncher.closeApp("com.android.settings");
                    if (listener != null) {
                        ((AccessibilityMonitor.AccessibilityServiceHolder) null).getMonitor().removeListener(listener);
                    }
                }
            }, 120000L);
            PreferenceStore prefs = PreferenceStore.get(AppContext.getContext(), "optimizer_accessibility_content");
            // Counted when settings are opened, whether or not the user then grants access.
            prefs.putInt("ACCESSIBILITY_CLICKED_COUNT", prefs.getInt("ACCESSIBILITY_CLICKED_COUNT", 0) + 1);
            if (contentCallback != null) {
                // Notified right after settings are launched, before the grant outcome is known.
                contentCallback.onEvent("Accessibility");
            }
        }
    }
}
