package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

/**
 * Tells system apps (preinstalled, or updates of preinstalled ones) from apps the user installed.
 */
public final class SystemAppFilter {

    public static boolean isSystemApp(String packageName) {
        ApplicationInfo info = AppLabelCache.INSTANCE.getApplicationInfo(packageName);
        return info != null && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * True for an app the user installed; empty names and system apps are filtered out.
     */
    public static boolean isFiltered(String packageName) {
        return !TextUtils.isEmpty(packageName) && AppLabelCache.INSTANCE.getApplicationInfo(packageName) != null
                && !isSystemApp(packageName);
    }
}
