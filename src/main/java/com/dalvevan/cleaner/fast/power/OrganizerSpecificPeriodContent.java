/*
 * Offers a system notification that promotes the organizer within a configured time-of-day window.
 * setCallback checks the config, the lifetime count, the gap since the last show and the window,
 * and keeps an incremented show count in memory. load then saves that count and the show time,
 * posts the notification and logs analytics. load writes whatever showCount holds, so it relies on
 * setCallback having run first.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;

public final class OrganizerSpecificPeriodContent implements UserPresentContent {
    /**
     * Loaded from preferences and incremented in setCallback, then written back only in load; it
     * stays zero if setCallback never reached the count check.
     */
    private int showCount;

    @Override
    public final String getContentKey() {
        return "NotificationOrganizerSpecificPeriodOrganizer";
    }

    @Override
    public final void setCallback(UserPresentValidCallback callback) {
        boolean valid = false;
        // Skips the promotion entirely once the organizer is switched on.
        if (OrganizerScheduler.isSwitchedOn()) {
            Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() has been switched on, result = false, Return!");
        } else if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "Enable")) {
            Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() is not enabled in config. result = false, Return!");
        } else {
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "optimizer_organizer_specific_period");
            this.showCount = prefs.getInt("PREF_KEY_ORGANIZER_SPECIFIC_PERIOD_SHOW_COUNT", 0);
            long lastShowTime = prefs.getLong("PREF_KEY_ORGANIZER_LAST_SHOW_TIME");
            // A show is rejected while the time since the last show is at most the configured
            // interval; for example, 24 hours means more than 86,400,000 ms must pass.
            if (System.currentTimeMillis() - lastShowTime <= ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "TimeIntervalInHour") * 60 * 60 * 1000) {
                Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() limited by TimeIntervalInHour, result = false, Return!");
            } else {
                // With the default lifetime limit of 0, this check always fails, so config must
                // set a positive DisplayCountLimitPerLifeTime.
                if (this.showCount >= ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "DisplayCountLimitPerLifeTime")) {
                    Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() displayCount >= maxDisplayCount, result = false, Return!");
                } else {
                    // Incremented before the window checks but saved only by load, so a rejection
                    // further down leaves the stored count unchanged.
                    this.showCount++;
                    // Start and end are hours on today's clock: with StartTimePoint 9 and
                    // EndTimePoint 21, a check at 14:30 passes both tests, while at 22:00 the end
                    // test fails.
                    long startTime = getTimeOfDayMillis(ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "StartTimePoint"));
                    if (startTime > System.currentTimeMillis()) {
                        Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() startTime > currentTime, result = false, Return!");
                    } else {
                        long endTime = getTimeOfDayMillis(ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "NotificationOrganizer", "EndTimePoint"));
                        // An end hour equal to or before the start hour is rejected, so a window
                        // cannot span midnight.
                        if (endTime <= startTime) {
                            Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() endTime < startTime, result = false, Return!");
                        } else if (endTime < System.currentTimeMillis()) {
                            Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() currentTime > endTime, result = false, Return!");
                        } else {
                            Logger.debug("EXTERNAL_RR_CONTENT", "OrganizerSpecificPeriodContent isContentValid() result = true.");
                            valid = true;
                        }
                    }
                }
            }
        }
        callback.onResult(valid);
    }

    /**
     * Saves the count and time first, then builds a custom-layout notification. A tap opens
     * MainActivity with extras that route it to the organizer specific-period entry and name its
     * placement and origin.
     */
    @Override
    public final void load() {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", "UserPresent_NotificationOrganizerSpecificPeriodOrganizer", "Placement_Content_Controller", "UserPresent_NotificationOrganizerSpecificPeriodOrganizer_" + "Notification");
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "optimizer_organizer_specific_period");
        prefs.putInt("PREF_KEY_ORGANIZER_SPECIFIC_PERIOD_SHOW_COUNT", this.showCount);
        prefs.putLong("PREF_KEY_ORGANIZER_LAST_SHOW_TIME", System.currentTimeMillis());
        NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService("notification");
        Intent intent = new Intent(AppContext.get(), MainActivity.class);
        intent.addFlags(872480768);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD");
        intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresent");
        intent.putExtra("EXTRA_CONTENT_NAME", "NotificationOrganizerSpecificPeriodOrganizer");
        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresent_NotificationOrganizerSpecificPeriodOrganizer");
        PendingIntent activity = PendingIntent.getActivity(AppContext.get(), 803021, intent, 134217728);
        RemoteViews remoteViews = new RemoteViews(AppContext.get().getPackageName(), R.layout.jv);
        remoteViews.setImageViewBitmap(R.id.xo, BitmapTint.getScaledBitmap(AppContext.get(), R.drawable.ja, BitmapTint.dpToPx(AppContext.get(), 40), BitmapTint.dpToPx(AppContext.get(), 40)));
        remoteViews.setTextViewText(R.id.nq, AppContext.get().getString(R.string.tz));
        remoteViews.setOnClickPendingIntent(R.id.ju, activity);
        Notification notification = NotificationBuilder.buildNotification(remoteViews, activity, R.mipmap.p);
        // The same id is cancelled and then posted again, so at most one such notification is
        // shown at a time.
        notificationManager.cancel(803021);
        try {
            // A failure to post is swallowed; the count and time are already saved, and the
            // tracking events below still fire.
            notificationManager.notify(803021, notification);
        } catch (Exception e) {
        }
        EventTracker.logEvent("topic-1523342615701-158", "notification_view");
        EventTracker.logEvent("topic-1540287176132-800", "push_sent");
    }

    /**
     * Returns today's date at the given hour with minutes and seconds set to zero; Calendar fields
     * 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND.
     */
    private static long getTimeOfDayMillis(int hourOfDay) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(11, hourOfDay);
        instance.set(12, 0);
        instance.set(13, 0);
        return instance.getTimeInMillis();
    }
}
