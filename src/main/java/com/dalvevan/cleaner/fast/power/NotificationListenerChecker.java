/*
 * Decides whether this app has an enabled notification listener. It splits the secure setting
 * enabled_notification_listeners on colons and compares each entry's package with the caller's
 * package, returning false when the setting is empty.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class NotificationListenerChecker {

    public static boolean isNotificationListenerEnabled(Context ctx) {
        String pkgName = ctx.getPackageName();
        final String flat = Settings.Secure.getString(ctx.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                // Each entry is a flattened component name; entries that cannot be parsed give
                // null and are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null && TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

}
