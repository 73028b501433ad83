/*
 * Builds a notification from custom RemoteViews. When the remote notification_popup_switch is on
 * (default true) and SystemAppFilter.isFiltered accepts the current top app, it uses the high
 * channel at priority 1; otherwise it uses the default channel at priority 0.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.PendingIntent;
import android.widget.RemoteViews;

public final class NotificationBuilder {

    public static Notification buildNotification(RemoteViews views, PendingIntent pi, int sIcon) {
        boolean highLevel = false;
        if (RemoteConfig.getBoolean(
                "topic-1540287176132-800",
                "notification_popup_switch",
                true
        )) {
            // The monitor instance is obtained before the static getTopApp is read.
            TopAppMonitor.InstanceHolder.getInstance();
            highLevel = SystemAppFilter.isFiltered(TopAppMonitor.getTopApp());
        }

        final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(AppContext.get(), highLevel ? "securityKittyChannelHighId" : "securityKittyChannelDefaultId")
                .setSmallIcon(sIcon)
                .setContent(views);

        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        // DEFAULT_ALL applies the default sound, vibration and lights. Priority 1 corresponds to
        // PRIORITY_HIGH and 0 to PRIORITY_DEFAULT.
        final android.support.v4.app.NotificationCompat.Builder ret = builder.setWhen(0L).setDefaults(Notification.DEFAULT_ALL);
        ret.setPriority(highLevel ? 1 : 0);
        return ret.build();
    }

}
