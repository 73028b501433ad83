/*
 * Builds a platform Notification from a legacy Notification plus separately passed fields, for
 * callers that use the NotificationActionsBuilder and NotificationProvider interfaces. The
 * constructor puts the timing, icon, sound, vibration, lights, flags and delete intent of the
 * given Notification and all other arguments into one Notification.Builder. addAction forwards
 * action specs to that builder, and build applies extras, custom views and the group alert rules.
 * Actions have to be added before build to appear in the returned notification.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

final class NotificationCompatHelper2 {
    public static final class BuilderImpl implements NotificationActionsBuilder, NotificationProvider {
        private Notification.Builder builder;
        private RemoteViews contentView;
        private RemoteViews bigContentView;
        private RemoteViews headsUpView;
        /**
         * One of the Notification.GROUP_ALERT_* values; any value other than GROUP_ALERT_ALL can
         * silence the notification in build.
         */
        private int groupAlertBehavior;
        private Bundle extras;

        public BuilderImpl(Context context, Notification n, CharSequence title,
                           CharSequence text, CharSequence info, RemoteViews tickerView,
                           int number, PendingIntent contentIntent,
                           PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax,
                           int progress, boolean progressIndeterminate, boolean showWhen,
                           boolean useChronometer, int priority, CharSequence subText, boolean localOnly,
                           String category, ArrayList<String> people,
                           Bundle extras, int color, int visibility,
                           Notification publicVersion, String groupKey, boolean groupSummary,
                           String sortKey, RemoteViews contentView, RemoteViews bigContentView,
                           RemoteViews headsUpContentView, int groupAlertBehavior) {
            // Ongoing, only-alert-once, auto-cancel and the full-screen high-priority setting are
            // each read from the matching bit of n.flags.
            builder = new Notification.Builder(context)
                    .setWhen(n.when)
                    .setShowWhen(showWhen)
                    .setSmallIcon(n.icon, n.iconLevel)
                    .setContent(n.contentView)
                    .setTicker(n.tickerText, tickerView)
                    .setSound(n.sound, n.audioStreamType)
                    .setVibrate(n.vibrate)
                    .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                    .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(n.defaults)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSubText(subText)
                    .setContentInfo(info)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(n.deleteIntent)
                    .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(largeIcon)
                    .setNumber(number)
                    .setUsesChronometer(useChronometer)
                    .setPriority(priority)
                    .setProgress(progressMax, progress, progressIndeterminate)
                    .setLocalOnly(localOnly)
                    .setGroup(groupKey)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey)
                    .setCategory(category)
                    .setColor(color)
                    .setVisibility(visibility)
                    .setPublicVersion(publicVersion);

            // Copies the mappings into a new Bundle, so later changes to the caller's bundle do
            // not reach the notification, and a null argument gives an empty bundle.
            this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            // people must not be null; each entry is added to the builder as a person.
            for (String person : people) {
                builder.addPerson(person);
            }
            this.contentView = contentView;
            this.bigContentView = bigContentView;
            this.headsUpView = headsUpContentView;
            this.groupAlertBehavior = groupAlertBehavior;
        }

        @Override
        public void addAction(NotificationSpec.ActionSpec actionSpec) {
            NotificationCompatHelper.addActionCompat(builder, actionSpec);
        }

        /**
         * Returns the live builder, so callers can adjust it directly before build.
         */
        @Override
        public Notification.Builder createBuilder() {
            return builder;
        }

        @Override
        public Notification build() {
            builder.setExtras(extras);

            Notification notif = builder.build();
            // Custom views are assigned to the built notification afterwards and override what the
            // builder produced; a null argument keeps the builder's own view.
            if (contentView != null) {
                notif.contentView = contentView;
            }
            if (bigContentView != null) {
                notif.bigContentView = bigContentView;
            }
            if (headsUpView != null) {
                notif.headsUpContentView = headsUpView;
            }
            // Group alert behavior is applied here: GROUP_ALERT_CHILDREN silences a grouped
            // summary, and GROUP_ALERT_SUMMARY silences a grouped child. For example, a
            // notification with a group key, no FLAG_GROUP_SUMMARY and GROUP_ALERT_SUMMARY loses
            // its sound and vibration, while an ungrouped one keeps them in every case.
            if (groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                if (notif.getGroup() != null
                        && (notif.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                        && groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                    stripSoundAndVibration(notif);
                }
                if (notif.getGroup() != null
                        && (notif.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                        && groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                    stripSoundAndVibration(notif);
                }
            }
            return notif;
        }

        /**
         * Clears both the explicit sound and vibration pattern and the DEFAULT_SOUND and
         * DEFAULT_VIBRATE bits, since either source alone would still make the notification alert.
         */
        private static void stripSoundAndVibration(Notification notif) {
            notif.sound = null;
            notif.vibrate = null;
            notif.defaults &= ~Notification.DEFAULT_SOUND;
            notif.defaults &= ~Notification.DEFAULT_VIBRATE;
        }
    }
}
