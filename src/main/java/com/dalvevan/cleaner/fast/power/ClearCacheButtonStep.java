package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the clear-cache button by its Settings label. The fallback is the indexed "button" id,
 * index 2 on HTC and 1 elsewhere. Works only while matched is FALSE.
 */
@TargetApi(16)
public final class ClearCacheButtonStep extends SettingsStep {

    @Override
    public final Boolean process(
            final AccessibilityEvent event,
            String str) {
        if (this.matched != null && !this.matched) {

            if (!isSettingsEvent(event)) {
                return this.matched;
            }

            try {
                List list = new ArrayList<>();
                if (isSettingsEvent(event)) {

                    AccessibilityNodeInfo rootNode = event.getSource();
                    if (rootNode != null) {

                        AccessibilityNodeInfo ret = null;

                        ret = findNodeBySettingsLabel(rootNode, "clear_cache_btn_text");

                        if (ret == null) {
                            ret = findNodeByIdIndexed(rootNode, "com.android.settings:id/button", isHtcDevice() ? 2 : 1);
                        }

                        if (ret != null) {
                            list.add(ret);
                        }
                    }
                }

                if (!list.isEmpty()) {

                    Iterator<AccessibilityNodeInfo> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        final AccessibilityNodeInfo node = iterator.next();
                        // A node that is not a Button leaves matched FALSE for the next event. A
                        // Button marks the step done even when disabled and not clicked.
                        if (node.getClassName().equals("android.widget.Button")) {
                            if (node.isEnabled()) {
                                node.performAction(16/*AccessibilityNodeInfo.ACTION_CLICK*/);
                                Logger.log("libDevice", "PerformAction Clear Cache Succeed ---------------------------->>>>>>>>>>>>>>>>>>>> [" + ((Object) node.getText()) + "] pkg:" + str);

                            }
                            this.matched = Boolean.TRUE;
                        }

                        // Every found node is recycled, whether it was clicked or not.
                        node.recycle();

                    }

                }

            } catch (Exception e) {
                // Outside debug builds, matched stays unchanged, so the next event retries.
                e.printStackTrace();
                if (Logger.isDebug()) {
                    throw e;
                }
            }

        }
        return this.matched;
    }

}
