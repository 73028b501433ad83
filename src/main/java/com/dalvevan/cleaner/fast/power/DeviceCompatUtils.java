/*
 * Static device checks that share no state: each answers one question by reading a system
 * property, the app-ops service or the package manager. The first two turn a lookup failure into
 * -1 or false.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public final class DeviceCompatUtils {
    public static int getMiuiVersion() {
        String version = SystemPropertyReader.get("ro.miui.ui.version.name");
        if (version != null) {
            try {
                // Drops the first character and parses the rest, so a value such as "V12" gives
                // 12; a value that does not parse falls through to -1.
                int versionNum = Integer.parseInt(version.substring(1));
                return versionNum;
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isCameraOpAllowed(Context context) {
        // The same check as the standalone camera app-op checkers: true only when the reflective
        // checkOp call returns MODE_ALLOWED, false on older platforms or any exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(
                    Context.APP_OPS_SERVICE);
            try {
                Method pptCheckOp = AppOpsManager.class.getDeclaredMethod("checkOp",
                        Integer.TYPE, Integer.TYPE, String.class);
                int OP_CAMERA = 24;
                int result = (Integer) pptCheckOp.invoke(manager, OP_CAMERA,
                        Binder.getCallingUid(), context.getPackageName());
                return AppOpsManager.MODE_ALLOWED == result;
            } catch (Exception ignore) {
                Log.getStackTraceString(ignore);
            }
        }
        return false;
    }

    public static boolean hasActivityFor(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach; true means at least one matches.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
