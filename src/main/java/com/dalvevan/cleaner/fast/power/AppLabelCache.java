package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installed apps and their labels, with the labels cached by package.
 */
public class AppLabelCache {
    public static final AppLabelCache INSTANCE = new AppLabelCache();

    private final Map<String, String> labels = new ConcurrentHashMap<>();

    private static PackageManager packageManager() {
        return AppContext.getContext().getPackageManager();
    }

    /**
     * Null when the package is not installed.
     */
    public ApplicationInfo getApplicationInfo(String packageName) {
        try {
            return packageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Null when the package is not installed.
     */
    public String getLabel(String packageName) {
        String label = labels.get(packageName);
        if (label == null) {
            ApplicationInfo info = getApplicationInfo(packageName);
            if (info == null) {
                return null;
            }
            label = getLabel(info);
        }
        return label;
    }

    public String getLabel(ApplicationInfo info) {
        String label = packageManager().getApplicationLabel(info).toString();
        labels.put(info.packageName, label);
        return label;
    }

    public List<ApplicationInfo> getInstalledApps() {
        return packageManager().getInstalledApplications(0);
    }

    public ArrayList<String> getInstalledPackages() {
        ArrayList<String> packages = new ArrayList<>();
        for (ApplicationInfo info : getInstalledApps()) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
