/*
 * Offers CPU-temperature content outside the app through one of three channels, and records each
 * showing. setCallback runs the validity check and reports the answer. Along the way it stores the
 * channel chosen by ExternalControlUtils in externalWay and prunes the stored display history to
 * today. refresh reads externalWay to post a notification (1), start ExternalCpuAlertActivity (2)
 * or show a banner wired to the two banner listeners (3), so it must run after a setCallback that
 * picked a channel. recordViewed appends each showing's time to the comma-separated history that
 * setCallback counts against the daily limit and the interval.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public final class ExternalCpuContent implements AdRefresher {

    /**
     * Holds the channel picked during the last setCallback; -1 means none. Any value outside 1 to
     * 3, including the initial 0, makes refresh do nothing.
     */
    private int externalWay;

    @Override
    public void setCallback(RefreshCallback onRefreshCompleteListener) {
        boolean result = false;
        // The checks run in order and stop at the first failure: the user setting, the config
        // switch, an available channel, 30 minutes since the last CPU clean, a temperature at or
        // above the alarm, then the daily count and the interval.
        if (!CallAssistantManager.isNotificationCpuOpen(AppContext.getContext())) {
            Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. reason: Setting switch is closed");
        } else if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Cpu", "Enable")) {
            Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. reason: is not enabled in config");
        } else {
            externalWay = ExternalControlUtils.fetchValidExternalWay();
            if (externalWay == -1) {
                Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. reason: ExternalControlUtils.fetchValidExternalWay() = NONE");
            } else if (System.currentTimeMillis() - CpuCheckTimes.getLastCleanTime() < 30 * 60 * 1000) {
                Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. reason: cpu clean is not expired");
            } else {
                int cpuAlarm = ConfigReader.getInt(40, "Application", "ContentRecommendRule", "ExternalContent", "Cpu", "CpuAlarm");
                int temperature = (int) CpuMonitor.getInstance().getCpuTemperature();
                if (temperature < cpuAlarm) {
                    Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. The temperature is less than cpuAlarm,Return! ");
                } else {
                    // Both limits default to 0. A limit of 0 fails the count check for any count,
                    // so the config must raise it before this content can ever show.
                    int countLimitPerDay = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Cpu", "DisplayCountLimitPerDay");
                    int timeInterval = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Cpu", "TimeIntervalInHour");

                    PreferenceStore ps = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_external_content");
                    String displayTimes = ps.getString("PREF_KEY_DISPLAYED_TIME", "");
                    int displayCount = 0;
                    long lastDisplayTime = 0;
                    // The history has the form "t1,t2," as written by recordViewed. split drops
                    // the trailing empty piece, so each item parses as a timestamp.
                    if (!TextUtils.isEmpty(displayTimes)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] times = displayTimes.split(",");
                        for (String item : times) {
                            long time = Long.valueOf(item);
                            // Only today's entries are counted and kept, so the rewritten history
                            // drops earlier days. For example, t1 from yesterday and t2 from today
                            // leave "t2," and a count of 1.
                            if (TimeUtils.isSameDay(System.currentTimeMillis(), time)) {
                                displayCount++;
                                stringBuilder.append(item).append(",");
                            }
                        }
                        // The last entry is read from the unpruned array, so the interval check
                        // still uses the latest showing even when it fell on an earlier day.
                        lastDisplayTime = Long.valueOf(times[times.length - 1]);
                        ps.putString("PREF_KEY_DISPLAYED_TIME", stringBuilder.toString());
                    }

                    if (displayCount >= countLimitPerDay) {
                        Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. displayCount >= maxDisplayCount,Return! ");
                    } else if ((System.currentTimeMillis() - lastDisplayTime) <= timeInterval * 60 * 60 * 1000) {
                        Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = false. limited by TimeIntervalInHour,Return! ");
                    } else {
                        result = true;
                        Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent isContentValid() result = true.");
                    }
                }
            }
        }
        // Called once at the end on every path; the result is false unless every check above
        // passed.
        onRefreshCompleteListener.onResult(result);
    }

    @Override
    public String getContentKey() {
        return "ExternalCpu";
    }

    @Override
    public void refresh() {
        Logger.debug("EXTERNAL_RR_CONTENT", "CpuExternalContent actForUserPresentDelayed()");
        String entranceName = "UserPresentDelayed";
        // externalWay comes from the preceding setCallback. No case matches 0 or -1, so nothing is
        // shown for those values.
        switch (externalWay) {
            case 1: // notification
                ExternalNotificationActions.handleSendAction();
                // The showing is recorded before the notification is built, so it counts toward
                // the limits even if notify is refused below.
                recordViewed(entranceName, "Notification");

                final NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent clickIntent = new Intent(AppContext.getContext(), MainActivity.class);
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                clickIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
                clickIntent.putExtra("EXTRA_PLACEMENT_NAME", entranceName);
                clickIntent.putExtra("EXTRA_CONTENT_NAME", "ExternalCpu");
                clickIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                clickIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                clickIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", entranceName + "_ExternalCpu");
                // With FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists for
                // request code 803011 keeps its identity but receives these new extras.
                PendingIntent clickPendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803011, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The icon bitmap is sized to 40 dp square, converted to pixels, for the remote
                // layout.
                int viewWidth = BitmapTint.dpToPx(40);
                int viewHeight = BitmapTint.dpToPx(40);
                RemoteViews normalRemoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.jv);
                normalRemoteViews.setImageViewBitmap(R.id.xo, BitmapTint.getBitmap(AppContext.getContext(), R.drawable.sr, viewWidth, viewHeight));
                String currentTemText = null;
                int temperature = (int) CpuMonitor.getInstance().getCpuTemperature();
                if (CallAssistantManager.isCelsiusTemperatureUnit(AppContext.getContext())) {
                    currentTemText = String.valueOf(temperature) + AppContext.getContext().getString(R.string.a8c);
                } else {
                    int fahrenTem = (int) CpuCoolerManager.toFahrenheit(temperature);
                    currentTemText = String.valueOf(fahrenTem) + AppContext.getContext().getString(R.string.a8d);
                }
                // The temperature is read fresh here rather than reused from setCallback. The
                // value with its unit is colored inside the sentence.
                String cpuText = AppContext.getContext().getString(R.string.m7, currentTemText);
                CharSequence highlightCpuText = SpannableHelper.highlightSubstring(cpuText,
                        currentTemText, new ForegroundColorSpan(Color.parseColor("#4285f4")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                normalRemoteViews.setTextViewText(R.id.nq, highlightCpuText);
                normalRemoteViews.setTextViewText(R.id.ju, AppContext.getContext().getString(R.string.j_));
                normalRemoteViews.setOnClickPendingIntent(R.id.ju, clickPendingIntent);
                Notification normalNotification = NotificationBuilder.buildNotification(normalRemoteViews, clickPendingIntent, R.drawable.a14);
                // Cancelling the same id first removes any earlier CPU notification before the new
                // one is posted.
                notificationManager.cancel(803011);
                // A SecurityException from notify is caught and ignored, so the events after it
                // are still logged.
                try {
                    notificationManager.notify(803011, normalNotification);
                } catch (SecurityException ex) {
                }

                EventTracker.logEvent("topic-1523342615701-158", "notification_view");
                EventTracker.logEvent("topic-1540287176132-800", "push_sent");
                break;

            case 2: // alert
                ExternalAlertActions.handleSendAction();
                recordViewed(entranceName, "Alert");

                // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from the
                // application context.
                Intent intent = new Intent(AppContext.getContext(), ExternalCpuAlertActivity.class);
                intent.putExtra("EXTRA_PLACEMENT_NAME", entranceName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);

                EventTracker.logEvent("topic-1523342615701-158", "alert_view");
                break;

            case 3: // banner
                ExternalBannerActions.handleSendAction();
                recordViewed(entranceName, "Banner");

                // The banner view is inflated without a parent and handed to
                // BannerWindowController. Both banner listeners later call hideBanner on that
                // controller.
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d5, null);
                ((ImageView) view.findViewById(R.id.xo)).setImageResource(R.drawable.sq);
                TextView topTextView = (TextView) view.findViewById(R.id.nq);
                String currentTemStr = null;
                int tempe = (int) CpuMonitor.getInstance().getCpuTemperature();
                if (CallAssistantManager.isCelsiusTemperatureUnit(AppContext.getContext())) {
                    currentTemStr = String.valueOf(tempe) + AppContext.getContext().getString(R.string.a8c);
                } else {
                    int fahrenTem = (int) CpuCoolerManager.toFahrenheit(tempe);
                    currentTemStr = String.valueOf(fahrenTem) + AppContext.getContext().getString(R.string.a8d);
                }
                String cpuStr = AppContext.getContext().getString(R.string.m7, currentTemStr);
                CharSequence highlightCpuStr = SpannableHelper.highlightSubstring(cpuStr,
                        currentTemStr, new ForegroundColorSpan(Color.parseColor("#4285f4")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                topTextView.setText(highlightCpuStr);
                TextView bottomTextView = (TextView) view.findViewById(R.id.nr);
                bottomTextView.setText(AppContext.getContext().getString(R.string.ib));
                // The close control only hides the banner. The button also opens the app and logs
                // the click under the same placement name.
                view.findViewById(R.id.hs).setOnClickListener(new ExternalCpuBannerCloseListener(ExternalCpuContent.this));
                Button button = (Button) view.findViewById(R.id.ju);
                button.setText(R.string.j_);
                button.setOnClickListener(new ExternalCpuBannerClickListener(ExternalCpuContent.this, entranceName));
                BannerWindowController.getInstance().showBanner(view);

                EventTracker.logEvent("topic-1523342615701-158", "banner_view");
                break;
        }
    }

    /**
     * Logs the view event under the placement and channel, then appends the current time and a
     * comma to the stored history; for example, "t1," becomes "t1,t2,". The trailing comma lets
     * the next append simply concatenate.
     */
    private static void recordViewed(String placement, String channel) {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placement + "_ExternalCpu",
                "Placement_Content_Controller", placement + "_ExternalCpu_" + channel);

        PreferenceStore ps = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_external_content");
        String displayRecord = ps.getString("PREF_KEY_DISPLAYED_TIME", "");
        StringBuilder builder = new StringBuilder();
        builder = builder.append(displayRecord);
        String appendStr = String.valueOf(System.currentTimeMillis() + ",");
        displayRecord = builder.append(appendStr).toString();
        ps.putString("PREF_KEY_DISPLAYED_TIME", displayRecord);
    }
}
