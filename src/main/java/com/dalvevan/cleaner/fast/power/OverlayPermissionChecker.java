/*
 * Checks the overlay app-op by calling AppOpsManager.checkOp through reflection. Any failure while
 * looking up or invoking the method counts as not granted.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Binder;

import java.lang.reflect.Method;

public final class OverlayPermissionChecker {

    public static boolean isOverlayPermissionGranted() {
        boolean ret = false;

        try {
            Object objAppOpsManager = AppContext.get().getSystemService("appops");
            if (objAppOpsManager != null) {
                final Class clazz = objAppOpsManager.getClass();
                Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {
                    int op = 24; //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
                    // Outside an incoming binder call, Binder.getCallingUid returns this process's
                    // own uid. The result is unboxed from the reflective Integer.
                    int mode = (Integer) method.invoke(objAppOpsManager, op, Binder.getCallingUid(), AppContext.get().getPackageName());
                    // mode 默认为3，0为开,2为关
                    ret = (0 == mode || 3 == mode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
