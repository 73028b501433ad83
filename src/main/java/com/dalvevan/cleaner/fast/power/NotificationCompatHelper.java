/*
 * Builds platform Notification objects from a compat-style description. NotificationBuilderCompat
 * copies a template Notification and its explicit arguments into a Notification.Builder when it is
 * constructed. Actions are then added through addActionCompat. build() applies the stored extras,
 * replaces the content views if they were given, and silences sound and vibration on group members
 * according to the group alert behaviour. The expected order is: construct, add actions or use
 * createBuilder, then call build.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

final class NotificationCompatHelper {

    /**
     * Copies the icon, title and intent into a platform action and converts any remote inputs. It
     * then attaches extras carrying the generated-replies flag.
     */
    public static void addActionCompat(Notification.Builder builder, NotificationSpec.ActionSpec action) {
        Notification.Action.Builder actionBuilder =
                new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getActionIntent());
        if (action.getRemoteInputs() != null) {
            RemoteInput[] remoteInputs = RemoteInputConverter.toRemoteInputs(action.getRemoteInputs());
            for (RemoteInput remoteInput : remoteInputs) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }
        Bundle actionExtras;
        if (action.getExtras() != null) {
            // Copies the extras into a new Bundle, so adding the flag below does not change the
            // action's own bundle.
            actionExtras = new Bundle(action.getExtras());
        } else {
            actionExtras = new Bundle();
        }
        // Stores the flag under the support library's key, so that readers of that key find it.
        actionExtras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());

        actionBuilder.addExtras(actionExtras);
        builder.addAction(actionBuilder.build());
    }

    public static final class NotificationBuilderCompat implements NotificationActionsBuilder, NotificationProvider {

        private Notification.Builder builder;
        private Bundle extras;
        private RemoteViews contentView;
        private RemoteViews bigContentView;
        private int groupAlertBehavior;

        public NotificationBuilderCompat(Context context, Notification notification,
                                         CharSequence contentTitle, CharSequence contentText,
                                         CharSequence contentInfo, RemoteViews tickerView, int number,
                                         PendingIntent contentIntent, PendingIntent fullScreenIntent,
                                         Bitmap largeIcon, int progressMax, int progress,
                                         boolean progressIndeterminate, boolean showWhen,
                                         boolean useChronometer, int priority, CharSequence subText,
                                         boolean localOnly, ArrayList<String> people, Bundle extras,
                                         String group, boolean groupSummary, String sortKey,
                                         RemoteViews contentView, RemoteViews bigContentView,
                                         int groupAlertBehavior) {
            // The ongoing, only-alert-once and auto-cancel settings come from bits in
            // notification.flags. The full-screen intent is marked high priority only when
            // FLAG_HIGH_PRIORITY is set.
            builder = new Notification.Builder(context)
                    .setWhen(notification.when)
                    .setShowWhen(showWhen)
                    .setSmallIcon(notification.icon, notification.iconLevel)
                    .setContent(notification.contentView)
                    .setTicker(notification.tickerText, tickerView)
                    .setSound(notification.sound, notification.audioStreamType)
                    .setVibrate(notification.vibrate)
                    .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                    .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(notification.defaults)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSubText(subText)
                    .setContentInfo(contentInfo)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(notification.deleteIntent)
                    .setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(largeIcon)
                    .setNumber(number)
                    .setUsesChronometer(useChronometer)
                    .setPriority(priority)
                    .setProgress(progressMax, progress, progressIndeterminate)
                    .setLocalOnly(localOnly)
                    .setGroup(group)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey);

            // Keeps its own Bundle, so adding people below leaves the caller's extras unchanged.
            this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            // People are stored under "android.people" only when the list is non-empty.
            if (people != null && !people.isEmpty()) {
                this.extras.putStringArray("android.people",
                        people.toArray(new String[people.size()]));
            }

            // These views are applied in build() after builder.build(), replacing any views the
            // builder produced.
            this.contentView = contentView;
            this.bigContentView = bigContentView;
            this.groupAlertBehavior = groupAlertBehavior;
        }

        @Override
        public final void addAction(NotificationSpec.ActionSpec action) {
            addActionCompat(builder, action);
        }

        @Override
        public final Notification.Builder createBuilder() {
            // Returns the live builder, so changes made to it before build() appear in the result.
            return builder;
        }

        @Override
        public final Notification build() {
            builder.setExtras(extras);
            Notification notification = builder.build();
            if (contentView != null) {
                notification.contentView = contentView;
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            // 0: every notification alerts, 1: only the group summary alerts, 2: only the children alert
            if (this.groupAlertBehavior != 0) {
                if (notification.getGroup() != null
                        && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                        && this.groupAlertBehavior == 2) {
                    clearSoundAndVibration(notification);
                }
                if (notification.getGroup() != null
                        && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                        && this.groupAlertBehavior == 1) {
                    clearSoundAndVibration(notification);
                }
            }
            return notification;
        }

        /**
         * Clears both the explicit sound and vibration and the DEFAULT_SOUND and DEFAULT_VIBRATE
         * bits, since either one alone would still let the notification alert.
         */
        private static void clearSoundAndVibration(Notification notification) {
            notification.sound = null;
            notification.vibrate = null;
            notification.defaults &= ~Notification.DEFAULT_SOUND;
            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
        }

    }

}
