/*
 * Drives the external security content. setCallback decides whether the content may be shown and
 * reports the result, and refresh displays it through whichever channel
 * ExternalControlUtils.fetchValidExternalWay returns: an alert activity, a floating banner or a
 * custom notification. Both share a preferences list of comma-separated display timestamps.
 * setCallback prunes that list to today's entries and counts them against a daily limit, while
 * recordDisplay appends the current time whenever refresh shows something. refresh repeats none of
 * the validity checks, so it shows content whenever the channel lookup returns a handled value.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public final class SecurityExternalContent implements AdRefresher {
    @Override
    public final String getContentKey() {
        return "SecurityExternalSecurity";
    }

    @Override
    public final void setCallback(RefreshCallback callback) {
        boolean result = false;

        // The first failing check decides the result, in this order: the user setting, the config
        // switch, an available display channel (-1 means none), then a scan within the last 72
        // hours (259,200,000 ms, which fits in an int).
        if (!CallAssistantManager.isNotificationSecurityOpen(AppContext.get())) {
            Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid() " + "Setting switch is closed , result is false, Return");
        } else if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Security", "Enable")) {
            Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " result = " + false + ". " + "reason" + ": " + "is not enabled in config");
        } else if (ExternalControlUtils.fetchValidExternalWay() == -1) {
            Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " result = " + false + ". " + "reason" + ": " + "ExternalControlUtils.fetchValidExternalWay() = NONE");
        } else if (System.currentTimeMillis() - SecurityProvider.getLastScanTime(AppContext.get()) < 72 * 60 * 60 * 1000) {
            Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " result = " + false + ". " + "reason" + ": " + "security scan recent days");
        } else {
            // This stays 0 when no history is stored, which makes the interval check below pass.
            long lastDisplayTime = 0;

            PreferenceStore preferences = PreferenceStore.of(AppContext.get(), "optimizer_security_external_content");
            String saveDisplayTimeList = preferences.getString("PREF_KEY_DISPLAYED_TIME", "");

            int displayCount = 0;
            if (TextUtils.isEmpty(saveDisplayTimeList)) {
                lastDisplayTime = 0;
            } else {

                StringBuilder newRecord = new StringBuilder();

                // Entries are written with a trailing comma, and split drops trailing empty
                // strings, so "100,200," yields two entries rather than ending with an empty one.
                String[] displayTimes = saveDisplayTimeList.split(",");

                // only today's display times are counted and kept
                for (String timeStr: displayTimes) {
                    long displayTimeTmp = Long.valueOf(timeStr).longValue();
                    if (TimeUtils.isSameDay(System.currentTimeMillis(), displayTimeTmp)) {
                        displayCount++;
                        newRecord.append(timeStr).append(",");
                    }
                }
                // This value comes from the last stored entry before pruning, so an entry from an
                // earlier day still sets the interval baseline. recordDisplay appends in time
                // order, so the last entry is the newest.
                lastDisplayTime = Long.valueOf(displayTimes[displayTimes.length - 1]).longValue();
                // 更新展示记录
                preferences.putString("PREF_KEY_DISPLAYED_TIME", newRecord.toString());
            }

            // With no config value the limit is 0, and displayCount >= 0 then rejects every call.
            int maxDisplayCount = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Security", "DisplayCountLimitPerDay");

            if (displayCount >= maxDisplayCount) {
                Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " result = " + false + ". " + "displayCount >= maxDisplayCount,Return! ");
            } else {
                int hour = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Security", "TimeIntervalInHour");
                // This is int arithmetic, so 2 hours gives 7,200,000 ms. The <= below means an
                // elapsed time exactly equal to the interval still blocks.
                int interval = hour * 60 * 60 * 1000;

                if (System.currentTimeMillis() - lastDisplayTime <= interval) {
                    Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " result = " + false + ". " + "limited by TimeIntervalInHour" + "," + "Return! ");
                } else {
                    // This checks the 72-hour scan age again, with <= instead of the earlier <, so
                    // a scan exactly 72 hours old is rejected here.
                    long lastScanTime = SecurityProvider.getLastScanTime(AppContext.get());
                    if (System.currentTimeMillis() - lastScanTime <= 72 * 60 * 60 * 1000) {
                        Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " = " + false + ". " + "Scan is not expired.");
                    } else {
                        Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "isContentValid()" + " = " + true);
                        result = true;
                    }
                }
            }
        }

        // Each call delivers exactly one result, and only the innermost branch sets it to true.
        callback.onResult(result);
    }

    @Override
    public final void refresh() {
        //处理展示外放
        Logger.d("EXTERNAL_RR_CONTENT", "SecurityExternalContent " + "actForUserPresentDelayed()");
        // 2 opens the alert activity, 3 shows a banner and 1 posts a notification. Any other
        // value, including -1, shows nothing and records no display.
        int way = ExternalControlUtils.fetchValidExternalWay();
        switch (way) {
            case 2:
                ExternalAlertActions.handleSendAction();
                // Each channel records the display before showing anything, so the daily count
                // read by setCallback includes this showing.
                recordDisplay("UserPresentDelayed", "Alert");
                Intent alertIntent = new Intent(AppContext.get(), SecurityAlertActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                alertIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                AppContext.get().startActivity(alertIntent);
                EventTracker.track("topic-1523342615701-158", "alert_view");
                break;
            case 3:
                ExternalBannerActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Banner");
                View bannerView = LayoutInflater.from(AppContext.get()).inflate(R.layout.d6, null);
                ((ImageView) bannerView.findViewById(R.id.xo)).setImageResource(R.drawable.ss);

                TextView tvContent3 = (TextView) bannerView.findViewById(R.id.nq);
                String content3 = AppContext.get().getString(R.string.m8);
                long lastScanTime = SecurityProvider.getLastScanTime(AppContext.get());
                // 3 is the fallback when no scan time is recorded (0 or less). Otherwise whole
                // days since the scan are counted, rounding down: a scan 100 hours ago gives
                // 360,000,000 / 1000 / 3600 / 24 = 4.
                int days = 3;
                if (lastScanTime > 0) {
                    days = (int) ((System.currentTimeMillis() - lastScanTime) / 1000 / 3600 / 24);
                }

                // highlight the day count where the placeholder stands
                int index = content3.indexOf("%d");
                if (index >= 0) {
                    SpannableString content3Span = new SpannableString(AppContext.get().getString(R.string.m8, days));
                    content3Span.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), index, index + String.valueOf(days).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvContent3.setText(content3Span);
                } else {
                    tvContent3.setText(AppContext.get().getString(R.string.m8, days));
                }

                View dismiss3 = bannerView.findViewById(R.id.hs);
                dismiss3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Dismissing only hides the banner and logs no event.
                        BannerWindowController.getInstance().hideBanner();
                    }
                });

                Button actionBtn = (Button) bannerView.findViewById(R.id.ju);
                actionBtn.setText(R.string.yx);
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Hides the banner first, then logs the click and opens the main screen at
                        // the security function. CLEAR_TOP with SINGLE_TOP reuses an existing main
                        // activity instead of stacking a new one.
                        BannerWindowController.getInstance().hideBanner();
                        ExternalBannerActions.handleClickAction();
                        AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", "UserPresentDelayed_SecurityExternalSecurity", "Placement_Content_Controller", "UserPresentDelayed_SecurityExternalSecurity_Banner");
                        Intent intent = new Intent(AppContext.get(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_SecurityExternalSecurity");
                        AppContext.get().startActivity(intent);
                        EventTracker.track("topic-1523342615701-158", "banner_click");
                    }
                });

                BannerWindowController.getInstance().showBanner(bannerView);
                EventTracker.track("topic-1523342615701-158", "banner_view");
                break;
            case 1:

                ExternalNotificationActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Notification");
                NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(AppContext.get(), MainActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                notificationIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                notificationIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                notificationIntent.putExtra("EXTRA_CONTENT_NAME", "SecurityExternalSecurity");
                notificationIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                notificationIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                notificationIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_" + "SecurityExternalSecurity");
                // The same number serves as the request code here and as the notification ID
                // below. FLAG_UPDATE_CURRENT puts these extras into any existing matching
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.get(), 803012, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews remoteViews = new RemoteViews(AppContext.get().getPackageName(), R.layout.jv);
                remoteViews.setImageViewBitmap(R.id.xo, BitmapTint.decodeScaled(AppContext.get(), R.drawable.st, BitmapTint.decodeScaled(40), BitmapTint.decodeScaled(40)));

                String content4 = AppContext.get().getString(R.string.m8);

                // This reuses the variables declared in the banner case, since all switch cases
                // share one scope. The day count and highlight follow the same rules as in the
                // banner.
                lastScanTime = SecurityProvider.getLastScanTime(AppContext.get());
                days = 3;
                if (lastScanTime > 0) {
                    days = (int) ((System.currentTimeMillis() - lastScanTime) / 1000 / 3600 / 24);
                }


                index = content4.indexOf("%d");
                if (index >= 0) {
                    SpannableString content4Span = new SpannableString(AppContext.get().getString(R.string.m8, days));
                    content4Span.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), index, index + String.valueOf(days).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    remoteViews.setTextViewText(R.id.nq, content4Span);
                } else {
                    remoteViews.setTextViewText(R.id.nq, AppContext.get().getString(R.string.m8, days));
                }

                remoteViews.setTextViewText(R.id.ju, AppContext.get().getString(R.string.yx));

                // Only the action button gets the click intent on the layout itself, and the same
                // intent also goes to the builder below.
                remoteViews.setOnClickPendingIntent(R.id.ju, pendingIntent);

                Notification notification = NotificationBuilder.buildNotification(remoteViews, pendingIntent, R.drawable.a19);
                // Cancelling first and then posting under the same ID replaces any earlier copy of
                // this notification.
                notificationManager.cancel(803012);
                // A SecurityException from notify is swallowed, so the view events below are
                // tracked even if posting failed.
                try {
                    notificationManager.notify(803012, notification);
                } catch (SecurityException e) {

                }
                EventTracker.track("topic-1523342615701-158", "notification_view");
                EventTracker.track("topic-1540287176132-800", "push_sent");
                break;
            default:
                break;
        }
    }

    /**
     * Logs the view event and appends the current time plus a comma to the list that setCallback
     * reads. eventTag and contentName only shape the analytics labels, so "UserPresentDelayed" and
     * "Banner" give "UserPresentDelayed_SecurityExternalSecurity_Banner".
     */
    private static void recordDisplay(String eventTag, String contentName) {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", eventTag + "_" + "SecurityExternalSecurity", "Placement_Content_Controller", eventTag + "_" + "SecurityExternalSecurity" + "_" + contentName);

        PreferenceStore preferences = PreferenceStore.of(AppContext.get(), "optimizer_security_external_content");
        String saveDisplayTimeList = preferences.getString("PREF_KEY_DISPLAYED_TIME", "");
        saveDisplayTimeList += String.valueOf(System.currentTimeMillis() + ",");

        preferences.putString("PREF_KEY_DISPLAYED_TIME", saveDisplayTimeList);
    }
}
