/*
 * Decides what the cool button does. When the permission counter asks for checks, it proceeds only
 * if accessibility and the PermissionUtils check both pass. Otherwise it asks once for whichever
 * permission is missing and sets the activity's permissionRequested flag, so that
 * CpuOptimizeActivity.onResume can retry.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class CoolButtonClickListener implements View.OnClickListener {
    final CpuOptimizeActivity activity;

    CoolButtonClickListener(CpuOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When the counter returns false, the permission checks are skipped and the flow goes
        // straight to the next page.
        if (AccessibilityPermissionManager.countPermissionAttempt("2")) {
            if (PermissionManager.isAccessibilityServiceEnabled()) {
                PermissionUtils.refresh();
                if (PermissionUtils.isGranted(activity)) {
                    activity.onCoolButtonClicked();
                    return;
                }
            }
            // After the first request, further clicks do nothing until onResume clears the flag.
            if (!activity.permissionRequested) {
                if (!PermissionManager.isAccessibilityServiceEnabled()) {
                    AccessibilityPermissionManager.instance.waitForAccessibility(activity, new PermissionGrantedRunnable(this), activity.getString(R.string.al, activity.getString(R.string.by)), "2");
                } else {
                    // This branch is reached with accessibility already on, so only the
                    // PermissionUtils check can still be failing.
                    PermissionUtils.refresh();
                    if (!PermissionUtils.isGranted(OptimizerApplication.getContext())) {
                        AccessibilityPermissionManager manager = AccessibilityPermissionManager.instance;
                        CpuOptimizeActivity target = activity;
                        FallbackRunnable fallback = new FallbackRunnable(this);
                        // The formatted message is built but not passed on
                        activity.getString(R.string.an, activity.getString(R.string.by));
                        manager.waitForUsageAccess(target, fallback, "2");
                    }
                }
                activity.permissionRequested = true;
            }
        } else {
            activity.onCoolButtonClicked();
        }
    }
}
