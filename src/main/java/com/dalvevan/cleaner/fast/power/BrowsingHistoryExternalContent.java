/*
 * Shows a browsing-history prompt outside the app, as a notification, an alert activity or a
 * floating banner, when a set of rules allow it. Each validity entry point runs isContentValid on
 * a worker thread and posts the answer to the main thread. The show entry points (load,
 * handleExit, refresh) then call showContent with their placement name. isContentValid must run
 * first, because it stores the chosen display way in externalWay, which showContent switches on.
 * Every display appends a timestamp to a comma-separated list in preferences, which isContentValid
 * prunes and uses for the daily count and the minimum gap.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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

import java.util.Calendar;

public final class BrowsingHistoryExternalContent implements PackageHandler, UserPresentContent, AdRefresher {

    /**
     * The display way picked during the last isContentValid call: 1 is notification, 2 is alert, 3
     * is banner, and -1 is none.
     */
    private int externalWay;

    // Checks the settings switch, remote config, display limits and whether any browsing history exists
    private boolean isContentValid() {
        boolean isContentValid = false;
        if (!CallAssistantManager.isNotificationBrowsingHistoryOpen(AppContext.get())) {
            Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() Setting switch is closed"
                    + " , result is false, Return");
        } else if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "Enable"})) {
            Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() result = false."
                    + " reason: is not enabled in config");
        } else {
            // Assigned here, before the remaining checks, so it changes even when a later check
            // rejects the content.
            externalWay = ExternalControlUtils.fetchValidExternalWay();
            if (externalWay == -1) {
                Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() result = false."
                        + " reason: ExternalControlUtils.fetchValidExternalWay() = NONE");
            } else {
                PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_browsing_history_external_content");
                String displayHistory = preferenceStore.getString("PREF_KEY_DISPLAYED_TIME", "");
                long lastDisplayTime = 0;
                int todayCount = 0;
                // The stored list has the form t1,t2, and String.split drops the trailing empty
                // entry, so it yields exactly two timestamps.
                if (!TextUtils.isEmpty(displayHistory)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] time = displayHistory.split(",");
                    // Only today's timestamps are counted and kept, so the list written back below
                    // shrinks to today's entries on every check.
                    for (int i = 0; i < time.length; i++) {
                        String curTime = time[i];
                        if (TimeUtils.isSameDay(System.currentTimeMillis(), Long.valueOf(curTime))) {
                            todayCount++;
                            stringBuilder.append(curTime).append(",");
                        }
                    }
                    // The gap is measured from the last stored entry, read before pruning, so a
                    // display from yesterday still counts for the interval. Once pruning empties
                    // the list, the next check uses a last display time of 0.
                    lastDisplayTime = Long.valueOf(time[time.length - 1]);
                    preferenceStore.putString("PREF_KEY_DISPLAYED_TIME", stringBuilder.toString());
                }

                // A limit of 0 rejects every todayCount, so nothing is shown. With a limit of 2
                // and two displays today, a third is rejected.
                int maxDisplayCount = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "DisplayCountLimitPerDay"});
                if (todayCount >= maxDisplayCount) {
                    Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() result = false."
                            + " displayCount >= maxDisplayCount,"
                            + "Return! ");
                } else {
                    int timeInterval = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "TimeIntervalInHour"});
                    // For example, 4 hours gives 4 * 60 * 60 * 1000 = 14,400,000 ms, and the gap
                    // must be strictly greater than this.
                    long limitTime = timeInterval * 60 * 60 * 1000;
                    if (System.currentTimeMillis() - lastDisplayTime <= limitTime) {
                        Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() result = false."
                                + " limited by TimeIntervalInHour,"
                                + "Return! ");
                    } else {
                        // This check runs last, and a positive count is cached in
                        // SecurityProvider, because showContent reads it from there to build the
                        // message.
                        int browserHistoryNum = SecurityUtils.getChromeHistoryCount();
                        if (browserHistoryNum <= 0) {
                            Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() = false.Browsing history not exist.");
                        } else {
                            SecurityProvider.setBrowserHistoryCount(AppContext.get(), browserHistoryNum);
                            Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent isContentValid() = true");
                            isContentValid = true;
                        }
                    }
                }
            }
        }
        return isContentValid;
    }

    @Override
    public final void setCallback(final UserPresentValidCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                //校对当前时间
                int startTimePoint = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "StartTimePoint"});
                int endTimePoint = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "BrowsingHistory", "EndTimePoint"});
                Calendar calendar = Calendar.getInstance();
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                // The start hour is inclusive and the end hour exclusive: with 9 and 22, hours 9
                // through 21 pass and hour 22 fails. Equal start and end never pass.
                boolean isTimeOk = startTimePoint <= currentHour && endTimePoint > currentHour;

                if (!isTimeOk) {
                    Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent checkValid() result = false."
                            + " current time is not available. startTime:" + startTimePoint + " endTime:" + endTimePoint);
                }

                // Short-circuit: outside the hour window isContentValid is not called, so
                // externalWay and the stored display list stay as they were.
                final boolean res = isTimeOk && isContentValid();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onResult(res);
                    }
                });
            }
        }).start();
    }

    @Override
    public final String getContentKey() {
        // The same key is joined to the placement in every analytics param and in the
        // EXTRA_ORIGIN_EXTERNAL_PUSH_NAME extra.
        return "SecurityExternalBrowsingHistory";
    }

    /**
     * The three show entry points differ only in the placement name they pass, which ends up in
     * analytics and in the intent extras.
     */
    @Override
    public final void load() {
        Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent actForUserPresent()");
        // 弹出的每个入口都要 +1
        showContent("UserPresent");
    }

    @Override
    public final void checkPackage(final String packageName, final PackageHandler.ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final boolean res = isContentValid();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onResult(res);
                    }
                });
            }
        }).start();
    }

    @Override
    public final void handleExit() {
        Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent actForAppBackToLauncher()");
        // 弹出的每个入口都要 +1
        showContent("AppBackToLauncher");
    }

    /**
     * Same as checkPackage: only isContentValid decides, with no hour window.
     */
    @Override
    public final void setCallback(final AdRefresher.RefreshCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final boolean res = isContentValid();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onResult(res);
                    }
                });
            }
        }).start();
    }

    @Override
    public final void refresh() {
        Logger.log("EXTERNAL_RR_CONTENT", "BrowsingHistoryExternalContent actForUserPresentDelayed()");
        // 弹出的每个入口都要 +1
        showContent("UserPresentDelayed");
    }

    private void showContent(String placement) {
        // Relies on externalWay from the latest isContentValid call; with -1 or any value outside
        // 1 to 3, no case matches and nothing is shown or recorded.
        switch (externalWay) {
            case 1: // notification
                // for stats
                ExternalNotificationActions.handleSendAction();

                // Recorded before the notification is built, so this display counts toward the
                // daily limit and the interval even if notify throws.
                recordDisplay(placement, "Notification");

                NotificationManager notificationManager = ((NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE));

                // send notification
                Intent intent = new Intent(AppContext.get(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
                intent.putExtra("EXTRA_CONTENT_NAME", "SecurityExternalBrowsingHistory");
                intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "SecurityExternalBrowsingHistory");

                // The request code and the notification id are both 803014. FLAG_UPDATE_CURRENT
                // replaces the extras of an existing PendingIntent with this code, so the latest
                // placement is delivered.
                PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.get(), 803014, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews contentView = new RemoteViews(AppContext.get().getPackageName(), R.layout.jv);
                contentView.setImageViewBitmap(R.id.xo, BitmapUtils.getScaledBitmap(AppContext.get(), R.drawable.sn, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));

                // Reads the count cached by isContentValid or by BrowsingHistoryContentCreator.
                int historyCount = SecurityProvider.getBrowserHistoryCount(AppContext.get());

                // Fetched without format args to find where %d sits in the raw plural text. The
                // formatted text keeps everything before %d, so the number starts at the same
                // index. For example, Found %d items with 12 colours indices 6 to 8.
                String quantityString = AppContext.get().getResources().getQuantityString(R.plurals.l, historyCount);
                int startIndex = quantityString.indexOf("%d");
                // With no placeholder there is nothing to highlight, so the formatted text is
                // shown plain.
                if (startIndex < 0) {
                    quantityString = AppContext.get().getResources().getQuantityString(R.plurals.l, historyCount, historyCount);
                    contentView.setTextViewText(R.id.nq, quantityString);
                } else {
                    quantityString = AppContext.get().getResources().getQuantityString(R.plurals.l, historyCount, historyCount);
                    SpannableString colorSpan = new SpannableString(quantityString);
                    colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), startIndex,
                            startIndex + String.valueOf(historyCount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    contentView.setTextViewText(R.id.nq, colorSpan);
                }
                contentView.setTextViewText(R.id.ju, AppContext.get().getString(R.string.g5));
                contentView.setOnClickPendingIntent(R.id.ju, pendingIntent);

                Notification notification = NotificationBuilder.buildNotification(contentView, pendingIntent, R.drawable.a19);

                // Cancelling first replaces any earlier prompt with the same id. A
                // SecurityException from notify is swallowed, and the view events below are still
                // logged.
                notificationManager.cancel(803014);
                try {
                    notificationManager.notify(803014, notification);
                } catch (SecurityException e) {
                }
                Analytics2.logEvent("topic-1523342615701-158", "notification_view");
                Analytics2.logEvent("topic-1540287176132-800", "push_sent");
                break;
            case 2: // alert
                // for stats
                ExternalAlertActions.handleSendAction();

                recordDisplay(placement, "Alert");

                Intent intentAlert = new Intent(AppContext.get(), AlertActivity2.class);
                intentAlert.putExtra("EXTRA_PLACEMENT_NAME", placement);
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppContext.get().startActivity(intentAlert);

                Analytics2.logEvent("topic-1523342615701-158", "alert_view");
                break;
            case 3: // banner
                // for stats
                ExternalBannerActions.handleSendAction();

                recordDisplay(placement, "Banner");

                // send banner
                LayoutInflater inflater = LayoutInflater.from(AppContext.get());
                // Inflated with a null parent because the view is handed to BannerWindowController
                // rather than attached here.
                View bannerView = inflater.inflate(R.layout.d6, null);

                ImageView icon = (ImageView) bannerView.findViewById(R.id.xo);
                icon.setImageResource(R.drawable.sm);

                TextView tips = (TextView) bannerView.findViewById(R.id.nq);
                // Same plural lookup and highlight logic as the notification branch, applied to a
                // TextView.
                int bookMarkCount = SecurityProvider.getBrowserHistoryCount(AppContext.get());

                String bookMarkTipsFormat = AppContext.get().getResources().getQuantityString(R.plurals.l, bookMarkCount);
                int bookMarkTipsStartIndex = bookMarkTipsFormat.indexOf("%d");
                if (bookMarkTipsStartIndex < 0) {
                    bookMarkTipsFormat = AppContext.get().getResources().getQuantityString(R.plurals.l, bookMarkCount, bookMarkCount);
                    tips.setText(bookMarkTipsFormat);
                } else {
                    String bookMarkTips = AppContext.get().getResources().getQuantityString(R.plurals.l, bookMarkCount, bookMarkCount);
                    SpannableString colorSpan = new SpannableString(bookMarkTips);
                    colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), bookMarkTipsStartIndex,
                            bookMarkTipsStartIndex + String.valueOf(bookMarkCount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tips.setText(colorSpan);
                }

                View close = bannerView.findViewById(R.id.hs);
                // Close only hides the banner; the action button also logs the click and opens
                // MainActivity with this placement.
                close.setOnClickListener(new BannerCloseListener(this));

                Button action = (Button) bannerView.findViewById(R.id.ju);
                action.setText(R.string.g5);
                action.setOnClickListener(new BannerClickListener(this, placement));

                BannerWindowController.getInstance().showBanner(bannerView);

                Analytics2.logEvent("topic-1523342615701-158", "banner_view");
                break;
        }
    }

    /**
     * Logs the view, then appends the current time and a comma to the display list that
     * isContentValid reads, so a list of a, becomes a,b, after the next display.
     */
    private static void recordDisplay(String placement, String displayContent) {
        Analytics.logEventWithParams("External_Content_Viewed",
                "Placement_Content", placement + "_" + "SecurityExternalBrowsingHistory",
                "Placement_Content_Controller", placement + "_" + "SecurityExternalBrowsingHistory" + '_' + displayContent);


        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_browsing_history_external_content");
        String displayHistory = preferenceStore.getString("PREF_KEY_DISPLAYED_TIME", "");
        preferenceStore.putString("PREF_KEY_DISPLAYED_TIME", displayHistory + System.currentTimeMillis() + ",");

    }
}
