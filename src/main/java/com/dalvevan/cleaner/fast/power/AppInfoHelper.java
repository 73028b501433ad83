package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;

import java.util.List;

/** The installed-app label cache under the names its callers use. */
public final class AppInfoHelper extends AppLabelCache {
    public static final AppInfoHelper instance = new AppInfoHelper();
    public static final AppInfoHelper INSTANCE = instance;

    /** Fills the cache of installed apps. */
    public static void init() {
        instance.getInstalledApps();
    }

    public String getAppName(ApplicationInfo info) {
        return getLabel(info);
    }

    public String getAppLabel(ApplicationInfo info) {
        return getLabel(info);
    }

    public List<ApplicationInfo> getInstalledApplications() {
        return getInstalledApps();
    }
}
