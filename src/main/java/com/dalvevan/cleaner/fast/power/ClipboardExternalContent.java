/*
 * Decides whether a clipboard-security prompt may be pushed to the user from outside the app and,
 * if so, pushes it as a system notification, a full-screen alert activity or a floating banner.
 * setCallback runs the checks in isContentValid, which also stores the chosen delivery way in
 * externalWay, and refresh later reads that field, so refresh shows nothing unless a check has run
 * first. Each delivery appends the current time to a comma-separated list in preferences. The next
 * check uses that list for a per-day cap and a minimum gap between displays.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public final class ClipboardExternalContent implements AdRefresher {
    private static final String TAG = "EXTERNAL_RR_CONTENT";

    /**
     * Delivery way picked by the last validity check: 1 notification, 2 alert activity, 3 banner,
     * -1 none. It stays 0 until a check has run, which sends refresh to its default case.
     */
    private int externalWay;

    @Override
    public String getContentKey() {
        return "SecurityExternalClipboard";
    }

    @Override
    public void setCallback(RefreshCallback callback) {
        // The answer is computed synchronously and handed to the callback before this method
        // returns. The check also updates externalWay and trims the stored display times.
        boolean result = isContentValid();
        callback.onResult(result);
    }

    /**
     * @return 返回该内容是否可以向用户展示
     */
    private boolean isContentValid() {
        //设置开关是否打开
        if (!CallAssistantManager.isNotificationClipBoardOpen(AppContext.getContext())) {
            Logger.log(TAG, "ClipboardExternalContent isContentValid() Setting switch is closed , result is false, Return");
            return false;
        }

        //从config中读取是否可以展示外部内容（总开关）
        boolean enableInConfig = ConfigReader.getBoolean(false,
                "Application", "ContentRecommendRule", "ExternalContent",
                "Clipboard", "Enable");
        // The config default is false, so a missing entry disables the content.
        if (!enableInConfig) {
            Logger.log(TAG, "ClipboardExternalContent isContentValid() result = false. reason: is not enabled in config");
            return false;
        }

        //没有有效的展示途径时返回false
        externalWay = ExternalControlUtils.fetchValidExternalWay();
        if (externalWay == -1) {
            Logger.log(TAG, "ClipboardExternalContent isContentValid() result = false. reason: ExternalControlUtils.fetchValidExternalWay() = NONE");
            return false;
        }

        //剪切板无信息
        if (SecurityUtils.isClipboardEmpty()) {
            Logger.log(TAG, "ClipboardExternalContent isContentValid() result = false. Clipboard is empty,Return! ");
            return false;
        }

        // Same store and key that recordPlacementView appends to, so every delivery is counted
        // here.
        final PreferenceStore clipboardExternalContentStore = PreferenceStore.open(AppContext.getContext(), "optimizer_clipboard_external_content");
        String displayedTimeArrayStr = clipboardExternalContentStore.getString("PREF_KEY_DISPLAYED_TIME", "");
        final String divider = ",";
        int displayCountToday = 0;
        long lastDisplayedTime = 0;

        // Example: a stored value "1700,1800," splits into ["1700","1800"] because split drops the
        // trailing empty string. Each entry from today raises the count and is copied back with
        // its comma. The last entry is taken as the latest display, and the list is rewritten to
        // hold only today's entries.
        if (!TextUtils.isEmpty(displayedTimeArrayStr)) {
            StringBuilder newDisplayedTimeArrayStrBuilder = new StringBuilder();
            String[] displayedTimeArray = displayedTimeArrayStr.split(divider);
            for (String timeStr : displayedTimeArray) {
                long time = Long.valueOf(timeStr);
                boolean inSameDay = TimeUtils.inSameDay(System.currentTimeMillis(), time);
                if (inSameDay) {
                    displayCountToday++;
                    newDisplayedTimeArrayStrBuilder.append(timeStr).append(divider);
                }
            }

            //The last record is the latest display time
            lastDisplayedTime = Long.valueOf(displayedTimeArray[displayedTimeArray.length - 1]);

            //Keep only the records of today
            clipboardExternalContentStore.putString("PREF_KEY_DISPLAYED_TIME", newDisplayedTimeArrayStrBuilder.toString());
        }

        // With the default of 0 the check below rejects every call, since displayCountToday is
        // never negative, so a missing limit means no display.
        int maxDisplayCount = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent",
                "Clipboard", "DisplayCountLimitPerDay");

        if (displayCountToday >= maxDisplayCount) {
            Logger.log(TAG, "ClipboardExternalContent isContentValid() result = false. displayCount >= maxDisplayCount,Return! ");
            return false;
        }

        int timeIntervalInHour = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent",
                "Clipboard", "TimeIntervalInHour");
        // Example: an interval of 2 hours gives 2 * 60 * 60 * 1000 = 7,200,000 ms.
        int timeIntervalInMs = timeIntervalInHour * 60 * 60 * 1000;
        // With no stored history lastDisplayedTime is 0, so the gap is the whole current epoch
        // time.
        long deltaT = System.currentTimeMillis() - lastDisplayedTime;

        // A gap exactly equal to the interval is still rejected, so the next display must come
        // strictly later.
        if (deltaT <= timeIntervalInMs) {
            Logger.log(TAG, "ClipboardExternalContent isContentValid() result = false. limited by TimeIntervalInHour,Return! ");
            return false;
        }

        Logger.log(TAG, "ClipboardExternalContent isContentValid() result = true");
        return true;
    }

    @Override
    public void refresh() {
        Logger.log(TAG, "ClipboardExternalContent actForUserPresentDelayed()");
        // Any value other than 1, 2 or 3, including the initial 0 and -1, shows nothing. Each
        // showing branch first runs its way's send action and records the view. Recording appends
        // the display time that later validity checks count.
        switch (externalWay) {
            case 1: {
                ExternalNotificationActions.handleSendAction();

                recordPlacementView("UserPresentDelayed", "Notification");

                NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                // These flags bring an existing MainActivity to the front instead of stacking a
                // copy. The extras ask it to open the security function and name this placement
                // and content as the origin.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.putExtra("EXTRA_CONTENT_NAME", "SecurityExternalClipboard");
                intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_SecurityExternalClipboard");

                // The same number serves as the PendingIntent request code and the notification
                // id. FLAG_UPDATE_CURRENT replaces the extras of an earlier matching
                // PendingIntent.
                final PendingIntent actionIntent = PendingIntent.getActivity(AppContext.getContext(), 803013, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews contentView = new RemoteViews(AppContext.getContext()
                        .getPackageName(), R.layout.jv);
                contentView.setImageViewBitmap(R.id.xo, BitmapUtils.decodeSizedBitmap(AppContext.getContext(), R.drawable.sp, BitmapUtils.dpToPx(40), BitmapUtils.dpToPx(40)));
                contentView.setTextColor(R.id.nq, Color.parseColor("#424242"));
                contentView.setTextViewText(R.id.nq, AppContext.getContext().getString(R.string.m6));
                contentView.setTextViewText(R.id.ju, AppContext.getContext().getString(R.string.g_));
                contentView.setOnClickPendingIntent(R.id.ju,actionIntent);

                final Notification notification = NotificationBuilder.buildNotification(contentView, actionIntent, R.drawable.a19);

                // Cancelling first removes any earlier copy under the same id. A SecurityException
                // from notify is swallowed, so the events below are still logged.
                nm.cancel(803013);
                try {
                    nm.notify(803013, notification);
                } catch (SecurityException e) {
                    // ignore
                }

                EventTracker.logEvent("topic-1523342615701-158", "notification_view");

                EventTracker.logEvent("topic-1540287176132-800", "push_sent");

                break;
            }
            case 2:
                ExternalAlertActions.handleSendAction();

                recordPlacementView("UserPresentDelayed", "Alert");

                // The alert activity receives only the placement name. Starting it from the
                // application context needs FLAG_ACTIVITY_NEW_TASK.
                Intent alertIntent = new Intent(AppContext.getContext(), PlacementAlertActivity2.class);
                alertIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(alertIntent);

                EventTracker.logEvent("topic-1523342615701-158", "alert_view");

                break;
            case 3:
                ExternalBannerActions.handleSendAction();

                recordPlacementView("UserPresentDelayed", "Banner");

                final View bannerView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d6, null);

                ImageView iconView = (ImageView) bannerView.findViewById(R.id.xo);
                iconView.setImageResource(R.drawable.so);

                TextView titleView = (TextView) bannerView.findViewById(R.id.nq);
                titleView.setTextColor(Color.parseColor("#424242"));
                titleView.setText(AppContext.getContext().getString(R.string.m6));

                View closeView = bannerView.findViewById(R.id.hs);
                // The close view and the action button both hide the banner. The action also runs
                // the banner click action, logs the click and opens the security function in
                // MainActivity.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerWindowController.getInstance().hideBanner();
                    }
                });

                final Button actionButton = (Button) bannerView.findViewById(R.id.ju);
                actionButton.setText(R.string.g_);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerWindowController.getInstance().hideBanner();
                        ExternalBannerActions.handleClickAction();
                        AnalyticsReporter.logEventWithParams("External_Content_Clicked",
                                "Placement_Content",          "UserPresentDelayed" + "_SecurityExternalClipboard",
                                "Placement_Content_Controller",        "UserPresentDelayed" + "_SecurityExternalClipboard" + "_Banner"
                        );

                        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_SecurityExternalClipboard");
                        AppContext.getContext().startActivity(intent);

                        EventTracker.logEvent("topic-1523342615701-158", "banner_click");
                    }
                });
                BannerWindowController.getInstance().showBanner(bannerView);

                EventTracker.logEvent("topic-1523342615701-158", "banner_view");

                break;
            default:
                break;
        }
    }

    /**
     * Logs the view with names built from the placement and the way: "UserPresentDelayed" and
     * "Banner" give the controller name "UserPresentDelayed_SecurityExternalClipboard_Banner". It
     * then appends the current time plus a comma to the stored list, in the format isContentValid
     * splits.
     */
    private static void recordPlacementView(String placementName, String wayName) {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed",
                "Placement_Content",         placementName +"_SecurityExternalClipboard",
                "Placement_Content_Controller",       placementName + "_SecurityExternalClipboard" + "_" + wayName
        );

        final PreferenceStore clipboardExternalContentStore = PreferenceStore.open(AppContext.getContext(), "optimizer_clipboard_external_content");
        String displayedTimeArrayStr = clipboardExternalContentStore.getString("PREF_KEY_DISPLAYED_TIME", "");

        displayedTimeArrayStr = displayedTimeArrayStr + String.valueOf(System.currentTimeMillis() + ",");
        clipboardExternalContentStore.putString("PREF_KEY_DISPLAYED_TIME", displayedTimeArrayStr);
    }
}
