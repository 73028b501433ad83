package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Special permissions: drawing over other apps and usage access. Each check asks the system at
 * once, so refresh has nothing to renew.
 */
public final class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public static void refresh() {
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? OverlayPermissionChecker.isOverlayPermissionGranted()
                : Settings.canDrawOverlays(context);
    }

    public static boolean hasFloatWindowPermission(Context context) {
        return hasOverlayPermission(context);
    }

    public static boolean hasUsageAccess(Context context) {
        return PermissionManager.hasUsageStatsAccess();
    }

    public static boolean isGranted(Context context) {
        return hasUsageAccess(context);
    }

    /** Opens the system screen where the user allows drawing over other apps. */
    public static void requestFloatWindowPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
