/*
 * Decides whether to remind the user that no junk clean has happened for a set number of days, and
 * shows that reminder as an alert or a notification. setCallback works like the junk-found check
 * but without a scan: it checks the settings switch and the delivery way, the days since the last
 * clean, the enable flag, the daily cap and the junk-type interval. It calls back once with the
 * result. setCallback stores the delivery way and the day count in fields that refresh reads, so
 * it must run first. refresh records the display under its own list key and under the last
 * junk-type time it shares with the junk-found content.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public final class ExternalLongTimeNoCleanContent implements AdRefresher {
    /**
     * Set by every setCallback call once the settings switch is on, and read by refresh; here -1
     * and 3 are both rejected.
     */
    private int externalWay;
    /**
     * Read from config in setCallback and reused by refresh as the number shown in the reminder
     * text, so the message matches the threshold that was checked.
     */
    private int noCleanDays;
    /**
     * Assigned at the start of refresh and read later by the banner click listener when it builds
     * its extras and analytics names.
     */
    String placement;

    @Override
    public final void setCallback(RefreshCallback callback) {
        Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent checkValidDelayed(CallBackDelayed callBack)");

        // Unlike the junk-found check, every branch only sets this flag, and the single callback
        // at the end reports it synchronously.
        boolean isValid;
        if (!CallAssistantManager.isNotificationJunkOpen(AppContext.getContext())) {
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: Setting switch is closed");
            isValid = false;
        } else {
            externalWay = ExternalControlUtils.fetchValidExternalWay();
            // Besides the "none" value, the banner way (3) also makes this content invalid.
            if (externalWay == -1 || externalWay == 3) {
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: externalWay = EXTERNAL_WAY_NONE | EXTERNAL_WAY_BANNER");
                isValid = false;
            } else {
                noCleanDays = ConfigReader.getInt(3, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "LongTimeUnclean", "NoCleanTimeAlarm");
                // The (long) cast makes the multiplication run in long arithmetic; with the
                // default 3 days this is 24 * 3 * 3,600,000 = 259,200,000 ms.
                long noCleanDuration = (long) 24 * noCleanDays * 60 * 60 * 1000;
                if (System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime() < noCleanDuration) {
                    isValid = false;
                    Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: no clean less than" + noCleanDays + "days");
                } else {
                    // The enable flag defaults to true when the config key is absent.
                    boolean contentEnable = ConfigReader.getBoolean(true, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "LongTimeUnclean", "Enable");
                    if (!contentEnable) {
                        isValid = false;
                        Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: contentEnable = false");
                    } else {
                        // This pruning works the same way as in the junk-found check, but on this
                        // content's own key: today's timestamps are kept (in reversed order) and
                        // counted, and older ones are dropped.
                        String displayTimes = JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", "");
                        JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", "");
                        int todayDisplayCount = 0;
                        // Keep only today's display records and count them
                        if (!TextUtils.isEmpty(displayTimes)) {
                            String[] displayTimeStrings = displayTimes.split(",");
                            for (String record : displayTimeStrings) {
                                if (TimeUtils.isSameDay(System.currentTimeMillis(), Long.valueOf(record).longValue())) {
                                    JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", record + "," + JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", ""));
                                    todayDisplayCount++;
                                }
                            }
                        }
                        int perDayCountLimit = ConfigReader.getInt(2, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "LongTimeUnclean", "DisplayCountLimitPerDay");
                        // The default cap is 2 displays per day, and the test is >=, so a third
                        // display is refused.
                        if (todayDisplayCount >= perDayCountLimit) {
                            isValid = false;
                            Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: todayDisplayCount = " + todayDisplayCount);
                        } else {
                            // This shared key is written by both junk-type contents, so a
                            // junk-found prompt shown recently also blocks this reminder for the
                            // configured number of hours (default 3, or 10,800,000 ms).
                            long lastJunkTypeContentDisplayTime = JunkCleanPrefs.PrefsAccessor.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME");
                            int junkTypeDeltaTime = ConfigReader.getInt(3, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour");
                            long deltaTime = junkTypeDeltaTime * 60 * 60 * 1000;
                            if (System.currentTimeMillis() - lastJunkTypeContentDisplayTime < deltaTime) {
                                isValid = false;
                                Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: false, reason: Junk Type Content TimeInterval");
                            } else {
                                isValid = true;
                                Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent isContentValid() isValid: true");
                            }
                        }

                    }
                }
            }

        }

        // The callback is always invoked exactly once, after the whole decision chain.
        callback.onResult(isValid);
    }

    @Override
    public final void refresh() {
        Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent actForUserPresentDelayed()");
        // The placement is fixed here, so every intent and analytics name below is built with
        // "UserPresentDelayed".
        placement = "UserPresentDelayed";
        switch (externalWay) {
            case 2:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent action() externalWay: EXTERNAL_WAY_ALERT");

                ExternalAlertActions.handleSendAction();

                Intent intent = new Intent(AppContext.getContext(), ExternalJunkAlertActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
                intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalLongTimeNoClean");
                // The head text is the string resource formatted with noCleanDays; unlike the
                // junk-found alert, no coloured span or sub text is added.
                intent.putExtra("EXTRA_JUNK_DESC_HEAD", AppContext.getContext().getString(R.string.t8, noCleanDays));
                AppContext.getContext().startActivity(intent);

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Viewed",
                        "Placement_Content",
                        placement + "_" + "JunkExternalLongTimeNoClean",
                        "Placement_Content_Controller",
                        placement + "_" + "JunkExternalLongTimeNoClean" + "_" + "Alert"
                );
                EventTracker.trackEvent("topic-1523342615701-158", "alert_view");

                break;
            case 3:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent action() externalWay: EXTERNAL_WAY_BANNER");
                ExternalBannerActions.handleSendAction();
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d6, null);
                ((ImageView) view.findViewById(R.id.xo)).setImageResource(R.drawable.c9);
                ((TextView) view.findViewById(R.id.nq)).setText(AppContext.getContext().getString(R.string.t8, noCleanDays));
                // This view only dismisses the banner.
                view.findViewById(R.id.hs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerWindowController.getInstance().hideBanner();
                    }
                });
                // The main banner target hides the banner and then opens MainActivity routed to
                // the junk function, with the placement stored in refresh included in the origin
                // name.
                view.findViewById(R.id.ju).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerWindowController.getInstance().hideBanner();
                        Intent j = new Intent(AppContext.getContext(), MainActivity.class);
                        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        j.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                        j.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        j.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "JunkExternalLongTimeNoClean");
                        AppContext.getContext().startActivity(j);

                        ExternalBannerActions.handleClickAction();

                        AnalyticsReporter.logEventWithParams(
                                "External_Content_Clicked",
                                "Placement_Content",
                                placement + "_" + "JunkExternalLongTimeNoClean",
                                "Placement_Content_Controller",
                                placement + "_" + "JunkExternalLongTimeNoClean" + "_" + "Banner"
                        );
                        EventTracker.trackEvent("topic-1523342615701-158", "banner_click");
                    }
                });
                BannerWindowController.getInstance().showBanner(view);

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Viewed",
                        "Placement_Content",
                        placement + "_" + "JunkExternalLongTimeNoClean",
                        "Placement_Content_Controller",
                        placement + "_" + "JunkExternalLongTimeNoClean" + "_" + "Banner"
                );
                EventTracker.trackEvent("topic-1523342615701-158", "banner_view");

                break;
            case 1:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalLongTimeNoCleanContent action() externalWay: EXTERNAL_WAY_NOTIFICATION");

                ExternalNotificationActions.handleSendAction();

                NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                Intent mainIntent = new Intent(AppContext.getContext(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                mainIntent.putExtra("EXTRA_PLACEMENT_NAME", placement);
                mainIntent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalLongTimeNoClean");
                mainIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "JunkExternalLongTimeNoClean");
                // Request code and notification id 803008 differ from the junk-found content's
                // 803007, so the two notifications and their PendingIntents do not replace each
                // other.
                PendingIntent pdMain = PendingIntent.getActivity(AppContext.getContext(), 803008, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews rv = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.jv);

                // The icon is drawn as a bitmap of 40 dp by 40 dp converted to pixels, because
                // RemoteViews here takes a bitmap rather than an inflated view.
                rv.setImageViewBitmap(R.id.xo, BitmapTint.getBitmap(AppContext.getContext(), R.drawable.c9,
                        BitmapTint.dpToPx(40), BitmapTint.dpToPx(40)));
                rv.setTextViewText(R.id.nq, AppContext.getContext().getString(R.string.t8, noCleanDays));

                rv.setOnClickPendingIntent(R.id.ju, pdMain);
                Notification notification = NotificationBuilder.buildNotification(rv, pdMain, R.drawable.a17);
                // Any earlier reminder with this id is cancelled before posting, and a
                // SecurityException on notify is ignored so the bookkeeping below still runs.
                nm.cancel(803008);
                try {
                    nm.notify(803008, notification);
                } catch (SecurityException ignore) {

                }

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Viewed",
                        "Placement_Content",
                        placement + "_" + "JunkExternalLongTimeNoClean",
                        "Placement_Content_Controller",
                        placement + "_" + "JunkExternalLongTimeNoClean" + "_" + "Notification"
                );

                EventTracker.trackEvent("topic-1523342615701-158", "notification_view");
                // As in the junk-found content, the notification branch alone also logs push_sent.
                EventTracker.trackEvent("topic-1540287176132-800", "push_sent");
                break;
            default:
                break;
        }

        // The new timestamp is prepended to this content's list, and the shared junk-type time is
        // updated after it. This happens even when the switch matched no case.
        JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", System.currentTimeMillis() + "," + JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_LONG_TIME_NO_CLEAN_CONTENT_DISPLAY_TIME", ""));
        JunkCleanPrefs.PrefsAccessor.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public final String getContentKey() {
        // The key returned here is also used as the content name in this class's intents and
        // analytics.
        return "JunkExternalLongTimeNoClean";
    }
}
