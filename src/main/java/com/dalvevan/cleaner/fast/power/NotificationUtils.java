package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public final class NotificationUtils {

    /**
     * Notification builder on a channel; contentIntent and priority are set as fields.
     */
    public static final class Builder {
        private final NotificationCompat.Builder builder;
        private int flags;
        public PendingIntent contentIntent;
        public int priority;

        public Builder(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setCustomContentView(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Notification build() {
            builder.setContentIntent(contentIntent);
            builder.setPriority(priority);
            Notification notification = builder.build();
            notification.flags |= flags;
            return notification;
        }
    }
}
