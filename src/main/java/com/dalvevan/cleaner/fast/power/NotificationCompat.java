/*
 * Builds platform notifications from a template Notification plus a long list of explicit fields,
 * and converts action specs into platform actions. Builder copies everything into one
 * Notification.Builder in its constructor, and addAction appends actions to it. createBuilder
 * hands out that same builder for further changes, and build produces the notification, then mutes
 * it when the group mode asks. The static addAction can add an ActionSpec to any
 * Notification.Builder.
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
import java.util.Iterator;

final class NotificationCompat
{
    public static final class Builder implements NotificationProvider, NotificationActionsBuilder
    {
        private Notification.Builder builder;
        /**
         * 0 means no muting; 1 and 2 select which grouped notifications build mutes.
         */
        private int groupMode;

        public Builder(Context context, Notification notification, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate, boolean showWhen, boolean useChronometer, int priority, CharSequence subText, boolean localOnly, String category, ArrayList<String> people, Bundle extras, int color, int visibility, Notification publicVersion, String groupKey, boolean groupSummary, String sortKey, CharSequence[] remoteInputHistory, RemoteViews contentView, RemoteViews bigContentView, RemoteViews headsUpContentView, int groupMode)
        {
            // Timestamp, icon, sound, vibration, lights, defaults and delete intent come from the
            // template. Ongoing, only-alert-once, auto-cancel and the full-screen high-priority
            // flag are each read as single bits of its flags, and everything else comes from the
            // parameters.
            this.builder = new Notification.Builder(context).setWhen(notification.when).setShowWhen(showWhen).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, tickerView).setSound(notification.sound, notification.audioStreamType).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((0x2 & notification.flags) != 0).setOnlyAlertOnce((0x8 & notification.flags) != 0).setAutoCancel((0x10 & notification.flags) != 0).setDefaults(notification.defaults).setContentTitle(contentTitle).setContentText(contentText).setSubText(subText).setContentInfo(contentInfo).setContentIntent(contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(fullScreenIntent, (0x80 & notification.flags) != 0).setLargeIcon(largeIcon).setNumber(number).setUsesChronometer(useChronometer).setPriority(priority).setProgress(progressMax, progress, progressIndeterminate).setLocalOnly(localOnly).setExtras(extras).setGroup(groupKey).setGroupSummary(groupSummary).setSortKey(sortKey).setCategory(category).setColor(color).setVisibility(visibility).setPublicVersion(publicVersion).setRemoteInputHistory(remoteInputHistory);
            // Custom views are applied only when non-null, so the template's contentView set above
            // stays unless it is replaced.
            if (contentView != null) {
                this.builder.setCustomContentView(contentView);
            }
            if (bigContentView != null) {
                this.builder.setCustomBigContentView(bigContentView);
            }
            if (headsUpContentView != null) {
                this.builder.setCustomHeadsUpContentView(headsUpContentView);
            }
            // people must be non-null; each entry is added as a person.
            Iterator peopleIterator = people.iterator();
            while (peopleIterator.hasNext()) {
                this.builder.addPerson((String)peopleIterator.next());
            }
            this.groupMode = groupMode;
        }

        @Override
        public void addAction(NotificationSpec.ActionSpec action)
        {
            NotificationCompat.addAction(this.builder, action);
        }

        @Override
        public Notification.Builder createBuilder()
        {
            return this.builder;
        }

        @Override
        public Notification build()
        {
            Notification notification = this.builder.build();
            // Only notifications with a group are ever muted. Mode 2 mutes those with flag bit
            // 0x200 set, and mode 1 mutes those with it clear; for example, mode 1 keeps a grouped
            // notification that carries the bit and mutes one without it.
            if (this.groupMode != 0) {
                if ((notification.getGroup() != null) && ((0x200 & notification.flags) != 0) && (this.groupMode == 2)) {
                    muteNotification(notification);
                }
                if ((notification.getGroup() != null) && ((0x200 & notification.flags) == 0) && (this.groupMode == 1)) {
                    muteNotification(notification);
                }
            }
            return notification;
        }

        /**
         * Nulls sound and vibration and clears the two lowest bits of defaults: defaults 7 becomes
         * 6 and then 4.
         */
        private static void muteNotification(Notification notification)
        {
            notification.sound = null;
            notification.vibrate = null;
            notification.defaults &= 0xFFFFFFFE;
            notification.defaults &= 0xFFFFFFFD;
        }
    }

    public static void addAction(Notification.Builder notificationBuilder, NotificationSpec.ActionSpec action)
    {
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getActionIntent());
        // Remote inputs are converted and attached only when the spec has some.
        if (action.getRemoteInputs() != null) {
            RemoteInput[] remoteInputs = RemoteInputConverter.toRemoteInputs(action.getRemoteInputs());
            for (RemoteInput remoteInput : remoteInputs) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }
        Bundle actionExtras;
        if (action.getExtras() != null) {
            // Copying into a new Bundle leaves the spec's own extras unchanged.
            actionExtras = new Bundle(action.getExtras());
        } else {
            actionExtras = new Bundle();
        }
        // The allow-generated-replies value goes both into the extras under the support-library
        // key and onto the action builder.
        actionExtras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
        actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
        actionBuilder.addExtras(actionExtras);
        notificationBuilder.addAction(actionBuilder.build());
    }
}
