package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * The notification organizer's listener. While the organizer is on, each clearable notification of
 * an app that is not in the unblocked list is cancelled and stored in NotificationCounter, and,
 * unless the blocked list is in front, one notification tells how many are stored and opens the
 * list. The broadcast "cancel_current_notifications" does the same for the notifications already
 * shown.
 */
public class OrganizerListenerService extends NotificationListenerService {
    static final int SUMMARY_NOTIFICATION_ID = 803022;

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StatusBarNotification[] notifications = getActiveNotifications();
            if (notifications != null) {
                for (StatusBarNotification notification : notifications) {
                    organize(notification);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("cancel_current_notifications");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        organize(sbn);
    }

    private void organize(StatusBarNotification sbn) {
        if (sbn == null || !NotificationCounter.isOrganizerEnabled() || !sbn.isClearable()
                || TextUtils.equals(sbn.getPackageName(), getPackageName())
                || NotificationCounter.isAppUnblocked(sbn.getPackageName())) {
            return;
        }
        cancelNotification(sbn.getKey());

        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationRecord record = new NotificationRecord(sbn.getKey(), sbn.getPostTime(), notification);
        record.packageName = sbn.getPackageName();
        record.tag = sbn.getTag();
        record.notificationId = sbn.getId();
        record.contentIntent = notification.contentIntent;
        record.category = notification.category;
        record.flags = notification.flags;
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            record.title = title == null ? null : title.toString();
            record.subtitle = text == null ? null : text.toString();
        }
        if (TextUtils.isEmpty(record.title)) {
            record.title = AppInfoHelper.INSTANCE.getLabel(record.packageName);
        }
        NotificationCounter.addRecord(record);
        Logger.d("OrganizerListenerService", "blocked " + record.packageName + ": " + record.title);
        if (NotificationCounter.isActivityPaused()) {
            showSummary();
        }
    }

    private void showSummary() {
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL")
                .putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_IS_FROM_NOTIFICATION_BAR", true)
                .putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", "NotificationBar");
        PendingIntent open = PendingIntent.getActivity(this, SUMMARY_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification summary = new NotificationCompat.Builder(this, "securityKittyChannelDefaultId")
                .setSmallIcon(R.drawable.a0l)
                .setContentTitle(getString(R.string.di))
                .setContentText(getString(R.string.tw, NotificationCounter.getCount()))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(SUMMARY_NOTIFICATION_ID, summary);
    }
}
