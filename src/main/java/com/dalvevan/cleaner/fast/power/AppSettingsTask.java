package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps must stay in this order: open the details entry first, then press the clear-cache
 * button.
 */
public final class AppSettingsTask extends AccessibilityTask2 {
    @Override
    public final List<SettingsStep> createSteps() {
        List<SettingsStep> list = new ArrayList<>();
        list.add(new AppDetailsClickStep());
        list.add(new ClearCacheButtonStep());
        return list;
    }

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        // An event after the task stopped calls SettingLaunchpad.launchFinishActivity.
        if (!this.running.get()) {
            SettingLaunchpad.launchFinishActivity();
            return;
        } else if (Build.VERSION.SDK_INT < 14) {
            finish(9, "VERSION.SDK_INT:" + Build.VERSION.SDK_INT + " not support accessibility action");
            return;
        } else if (!TextUtils.isEmpty(event.getPackageName()) && !event.getPackageName().equals("com.android.settings") && !event.getPackageName().equals(AppContext.getContext().getPackageName())
                && !this.timeoutHandler.hasMessages(2)) {
            // another app is in front: reopen the settings page and wait for it
            SettingLaunchpad.launchAppDetailSettings(this.packageName);
            // While this check is pending, later foreign events fall through to the step walk
            // below, which cancels it.
            this.timeoutHandler.sendEmptyMessageDelayed(2, 5000L);
        } else {
            this.timeoutHandler.removeMessages(2);
            // A step runs only when every earlier step is done or given up. The task succeeds once
            // the last step is too.
            boolean flag = true;
            for (SettingsStep step : steps) {
                if (flag) {
                    step.process(event, packageName);
                    flag = step.isUnresolved();
                }
            }
            if (flag) {
                succeed();
                return;
            }
        }
    }
}
