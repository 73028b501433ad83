package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;
import java.util.Locale;

/**
 * One stage of a walk through a Settings screen. When matched is FALSE, the step is still waiting.
 * TRUE or null both let the following step run, as isUnresolved shows.
 */
@TargetApi(16)
public abstract class SettingsStep {
    protected Boolean matched = Boolean.FALSE;
    protected int attempts = 0;

    public static boolean isHtcDevice() {
        return Build.DEVICE.toLowerCase(Locale.ENGLISH).contains("htc");
    }

    public abstract Boolean process(final AccessibilityEvent event, final String str);

    /**
     * Flag 2 is Context.CONTEXT_IGNORE_SECURITY. Returns null when the Settings package cannot be
     * loaded.
     */
    private static Resources getSettingsResources() {
        Resources res = null;
        try {
            res = AppContext.getContext().createPackageContext("com.android.settings", 2).getResources();
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Only FALSE counts as unfinished here. Done (TRUE) and given up (null) both return true.
     */
    public final boolean isUnresolved() {
        return this.matched == null || this.matched.booleanValue();
    }

    /**
     * A disabled node seen once only counts the attempt. A second attempt or an enabled node sets
     * matched to null. For example, disabled twice gives attempts 2 and null.
     */
    protected final void recordAttempt(final AccessibilityNodeInfo node, final String str) {
        this.attempts++;
        if (this.attempts > 1 || node.isEnabled()) {
            this.matched = null;
        }
        Logger.log("libDevice", "node isEnabled: " + node.isEnabled() + " !!! ----------->> [" + ((Object) node.getText()) + "] Try:" + this.attempts + " pkg:" + str);
    }

    /**
     * A missing or empty package name counts as not Settings.
     */
    public static boolean isSettingsEvent(final AccessibilityEvent event) {
        return Build.VERSION.SDK_INT >= 16
                && !TextUtils.isEmpty(event.getPackageName())
                && event.getPackageName().equals("com.android.settings");
    }

    /**
     * Returns the n-th match, zero-based, for the view id. Returns null below API 18, for a null
     * root or empty id, or when fewer than n+1 nodes match. For example, n=1 needs two matches.
     */
    @TargetApi(18)
    public static AccessibilityNodeInfo findNodeByIdIndexed(
            final AccessibilityNodeInfo rootNode,
            final String str,
            final int n) {
        return (Build.VERSION.SDK_INT >= 18
                && rootNode != null
                && !TextUtils.isEmpty(str)) ? findNodeAtIndex(rootNode, str, n) : null;
    }

    @TargetApi(18)
    private static AccessibilityNodeInfo findNodeAtIndex(AccessibilityNodeInfo parent,
                                                         String viewId,
                                                         int min) {
        List<AccessibilityNodeInfo> nodeInfoList = parent.findAccessibilityNodeInfosByViewId(viewId);
        if (nodeInfoList != null && nodeInfoList.size() >= min + 1) {
            return nodeInfoList.get(min);
        }
        return null;
    }

    /**
     * Below API 18 this always returns null. On 18 and above, rootNode must not be null.
     */
    protected static AccessibilityNodeInfo findFirstNodeById(final AccessibilityNodeInfo rootNode, final String s) {
        AccessibilityNodeInfo accessibilityNodeInfo = null;
        if (Build.VERSION.SDK_INT >= 18) {
            final List accessibilityNodeInfosByViewId = rootNode.findAccessibilityNodeInfosByViewId(s);
            if (accessibilityNodeInfosByViewId != null && !accessibilityNodeInfosByViewId.isEmpty()) {
                accessibilityNodeInfo = (AccessibilityNodeInfo) accessibilityNodeInfosByViewId.get(0);
            }
        }
        return accessibilityNodeInfo;
    }

    // Finds the node whose text is the Settings app's string resource with the given name
    protected static AccessibilityNodeInfo findNodeBySettingsLabel(AccessibilityNodeInfo rootNode, String s) {
        Resources res = getSettingsResources();
        if (res != null) {

            // 0 means Settings has no string with this name.
            final int resId = res.getIdentifier(s, "string", "com.android.settings");

            if (resId != 0) {
                final String label = res.getString(resId);

                List<AccessibilityNodeInfo> matchedNodeInfoList = rootNode.findAccessibilityNodeInfosByText(label);
                if (matchedNodeInfoList != null && !matchedNodeInfoList.isEmpty()) {

                    // a non-empty label needs an exact, case-insensitive text match
                    if (!TextUtils.isEmpty(label)) {
                        for (AccessibilityNodeInfo nodeInfo : matchedNodeInfoList) {
                            final CharSequence text = nodeInfo.getText();
                            if (!TextUtils.isEmpty(text) && text.toString().equalsIgnoreCase(label)) {
                                return nodeInfo;
                            }
                        }
                        return null;
                    }

                    // Reached only for an empty label, where any text match is accepted.
                    if (matchedNodeInfoList.size() > 0) {
                        return matchedNodeInfoList.get(0);
                    }

                    return null;
                }
            }
        }
        return null;
    }

}
