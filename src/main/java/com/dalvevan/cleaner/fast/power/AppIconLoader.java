/*
 * Looks up an installed application's icon through the PackageManager of the application-wide
 * context. It returns null instead of throwing when the package name is null or empty, or when the
 * lookup raises any exception.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 应用图标加载器。
 */
public final class AppIconLoader {

    /**
     * 获取指定应用的图标
     *
     * @param pkgName 应用包名
     * @return 应用图标
     */
    public static Drawable getAppIcon(String pkgName) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageManager pm = AppContext.get().getPackageManager();
                icon = pm.getApplicationIcon(pkgName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null result can mean either an empty name or a failed lookup, and callers cannot tell
        // which.
        return icon;
    }

}
