/*
 * Carries the data of one notification in public mutable fields and runs no checks on them.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.PendingIntent;

public final class NotificationRecord {
    public String category;
    public PendingIntent contentIntent;
    public int flags;
    public String key;
    public String packageName;
    public long postTime;
    public Notification notification;
    public String title;
    public long notificationId;
    public String tag;
    public long id;
    public long timestamp;
    public String subtitle;
    public String iconUrl;
    public PendingIntent pendingIntent;

    public NotificationRecord() {
    }

    /**
     * Sets only key, postTime and notification; every other field keeps its default of null or 0.
     */
    public NotificationRecord(String key, long postTime, Notification notification) {
        this.key = key;
        this.notification = notification;
        this.postTime = postTime;
    }

    /**
     * Two records are equal when their notificationId values match, whatever their other fields
     * hold, so two records that both still have id 0 are equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof NotificationRecord)
                && notificationId == ((NotificationRecord) o).notificationId;
    }

}
