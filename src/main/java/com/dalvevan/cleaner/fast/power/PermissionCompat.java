package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * The support library's runtime-permission helpers (ActivityCompat) under the name the callers use.
 */
public final class PermissionCompat extends ActivityCompat {

    private PermissionCompat() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return shouldShowRequestPermissionRationale(activity, permission);
    }
}
