/*
 * Asks the platform's app-ops service whether the camera operation is allowed for this app, by
 * calling AppOpsManager's checkOp with the op code, the calling uid and the package name through
 * reflection. Only MODE_ALLOWED gives true; a platform below KitKat or any lookup or invocation
 * failure gives false.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public final class CameraOpChecker {
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isCameraOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(
                    Context.APP_OPS_SERVICE);
            try {
                // The method is looked up by name on every call; if it is absent or the call
                // throws, the catch below leaves the result false.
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
}
