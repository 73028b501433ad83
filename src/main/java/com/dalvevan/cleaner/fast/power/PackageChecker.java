package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Which process names can stand for the app in the foreground: apps with a launcher entry, and
 * the home screen.
 */
public final class PackageChecker {

    public static boolean isAcceptedApp(String packageName) {
        return AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isAcceptedPackage(String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : AppContext.getContext().getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
