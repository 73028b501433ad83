package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.PendingIntent;
import android.widget.RemoteViews;

public final class NotificationBuilder {

    public static Notification buildNotification(RemoteViews views, PendingIntent pi, int sIcon) {
        // With the remote switch on, which is its default, a top app passing SystemAppFilter
        // selects the high channel and priority 1. Otherwise the default channel and priority 0
        // are used.
        boolean highLevel = false;
        if (RemoteConfig.getBoolean(
                "topic-1540287176132-800",
                "notification_popup_switch",
                true
        )) {
            ((TopAppMonitor.Tracker) null).update();
            highLevel = SystemAppFilter.isFiltered(TopAppMonitor.getTopApp());
        }

        final NotificationSupport.Builder builder = new NotificationSupport.Builder(AppContext.get(), highLevel ? "securityKittyChannelHighId" : "securityKittyChannelDefaultId")
                .setSmallIcon(sIcon)
                .setContent(views);

        builder.contentIntent = pi;
        builder.addFlags(16);
        final NotificationSupport.Builder ret = builder.setWhen(0L).applyDefaults();
        ret.priority = highLevel ? 1 : 0;
        return ret.build();
    }

}
