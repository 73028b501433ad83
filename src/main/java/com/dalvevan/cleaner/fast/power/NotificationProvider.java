/*
 * Supplies a Notification.Builder and a finished Notification for one notification source.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;

public interface NotificationProvider {
    Notification.Builder createBuilder();

    Notification build();
}
