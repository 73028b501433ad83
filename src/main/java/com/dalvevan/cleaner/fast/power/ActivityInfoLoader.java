/*
 * Looks up the manifest ActivityInfo for a component through the app context's PackageManager,
 * returning null when the lookup throws, for example for an unknown component.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

public final class ActivityInfoLoader {
    public static ActivityInfo getActivityInfo(ComponentName componentName) {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = AppContext.getContext().getPackageManager().getActivityInfo(componentName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityInfo;
    }
}
