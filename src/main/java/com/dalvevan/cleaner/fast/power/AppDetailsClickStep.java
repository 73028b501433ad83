package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Clicks the parent of a title row, acting only on events whose class is InstalledAppDetailsTop.
 */
@TargetApi(18)
public final class AppDetailsClickStep extends SettingsStep {

    @Override
    public final Boolean process(
            AccessibilityEvent event, String str) {

        if (this.matched == null || this.matched) {
            return this.matched;
        }

        if (!isSettingsEvent(event)) {
            return this.matched;
        }

        if (!event.getClassName().equals("com.android.settings.applications.InstalledAppDetailsTop")) {
            return this.matched;
        }

        try {
            List list = new ArrayList<>();
            AccessibilityNodeInfo rootNode = event.getSource();

            // index of the matching title node differs by vendor and version
            int ix = 0;
            if (isHtcDevice()) {
                ix = 0;

            } else if (Build.VERSION.SDK_INT >= 23 &&
                    Build.BRAND.toLowerCase(Locale.ENGLISH).contains("google")) {
                ix = 2;

            } else if (Build.VERSION.SDK_INT >= 23 /*三星手机*/ &&
                    Build.BRAND.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                ix = 4;

            } else {
                ix = 1;
            }

            AccessibilityNodeInfo ret = findNodeByIdIndexed(rootNode, "android:id/title", ix);
            // The click goes to the parent, so the parent must be enabled and clickable.
            if (ret != null
                    && ret.getParent() != null
                    && ret.getParent().isEnabled()
                    && ret.getParent().isClickable()) {
                list.add(ret);
            }

            // With no usable title, the step is marked done without a click, letting
            // ClearCacheButtonStep act on the same screen.
            if (list.isEmpty()) {
                this.matched = Boolean.TRUE;

            } else {
                final AccessibilityNodeInfo targetNode = (AccessibilityNodeInfo) list.get(0);
                // A disabled title leaves matched FALSE, so the next event retries.
                if (targetNode.isEnabled()) {
                    targetNode.getParent().performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    Logger.log("libDevice", "PerformAction Click Succeed ----------------->>>>>>>> [" + targetNode.getText() + "] pkg:" + str);
                    this.matched = Boolean.TRUE;
                }
                targetNode.recycle();
            }

        } catch (Exception e) {
            // Any exception also marks the step done, so a failed lookup never holds back the next
            // step.
            this.matched = Boolean.TRUE;
            if (Logger.isDebug()) {
                throw e;
            }
        }

        return this.matched;
    }

}
