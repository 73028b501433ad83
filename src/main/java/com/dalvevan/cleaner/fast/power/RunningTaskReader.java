/*
 * On SDKs below 21 returns the package of the top activity in the most recent task; otherwise, or
 * on failure outside debug builds, returns "".
 */
package com.dalvevan.cleaner.fast.power;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class RunningTaskReader {

    @SuppressWarnings("deprecation")
    public static String getTopTaskPackage() {
        String packageName = "";
        if (Build.VERSION.SDK_INT < 21) {
            try {
                // getRunningTasks(1) asks for one task; an empty list makes get(0) throw into the
                // catch.
                packageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0)).topActivity.getPackageName();
            } catch (Exception e) {
                if (AppContext.debug) {
                    throw e;
                }

                e.printStackTrace();
            }
        }

        return packageName;
    }
}
