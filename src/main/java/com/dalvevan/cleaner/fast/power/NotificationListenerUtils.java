/*
 * Turns the system's enabled notification listeners setting into a set of package names, reparsing
 * only when the setting string changes.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public final class NotificationListenerUtils {

    private static Set<String> notificationPackages = new HashSet<>();
    private static final Object packagesLock = new Object();
    private static String lastEnabledListeners;
    private static final Object listenerLock = new Object();

    /**
     * The setting is a colon-separated list of flattened component names, and entries that do not
     * unflatten are skipped. When the setting is null or unchanged, the previous set is returned;
     * it starts empty. Every caller gets the same set object until the setting changes.
     */
    public static Set<String> getEnabledNotificationPackages(final Context context) {
        final String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");

        synchronized (listenerLock) {
            if (enabledListeners != null && !enabledListeners.equals(lastEnabledListeners)) {
                final String[] listeners = enabledListeners.split(":");
                final Set<String> packageNames = new HashSet<>(listeners.length);
                for (final String listener : listeners) {
                    final ComponentName componentName = ComponentName.unflattenFromString(listener);
                    if (componentName != null) {
                        packageNames.add(componentName.getPackageName());
                    }
                }
                notificationPackages = packageNames;
                lastEnabledListeners = enabledListeners;
            }

            return notificationPackages;
        }
    }

}
