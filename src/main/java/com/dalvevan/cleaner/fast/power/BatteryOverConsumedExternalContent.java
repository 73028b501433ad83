/*
 * Decides whether to show a battery over-consumption prompt, then shows it as a notification, an
 * alert activity or a floating banner. setCallback runs a chain of checks: the user setting, an
 * available delivery way, a config switch, the time since the last battery clean, a minimum
 * interval since the last display, and a daily limit. It then scans app usage and reports true
 * only when enough apps are found. A true result leaves the scanned apps in appUsageList and the
 * incremented count in displayCount. refresh uses both, fetches the delivery way again, persists
 * the display time and count through recordDisplay, and clears the list. refresh therefore relies
 * on a preceding successful setCallback.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.view.RobotoMediumButton;
import com.bridazo.test.view.RobotoMediumTextView;

import java.util.ArrayList;
import java.util.List;

public final class BatteryOverConsumedExternalContent implements AdRefresher {
    /**
     * Filled only by a successful scan in setCallback and cleared at the end of refresh. It
     * supplies the icons and the count for every view mode.
     */
    List<HSAppUsageInfo> appUsageList = new ArrayList<>();

    /**
     * Today's display count as it will be after the pending display. setCallback computes it, and
     * only recordDisplay writes it to preferences.
     */
    private int displayCount;

    interface ValidityCallback {
        void onResult(boolean result);
    }

    @Override
    public final String getContentKey() {
        return "BatteryExternalUserPresentDelaydeABatteryOverConsumed";
    }

    @Override
    public final void setCallback(final RefreshCallback callback) {
        Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent checkValidDelayde().");
        // Each early return below reports false through this wrapper; otherwise the result arrives
        // later from the scan listener.
        final ValidityCallback validityCallback = new ValidityCallback() {
            @Override
            public final void onResult(boolean result) {
                callback.onResult(result);
            }
        };

        Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid().");
        boolean notificationBatteryOpen = CallAssistantManager.isNotificationBatteryOpen(AppContext.get());
        if (!notificationBatteryOpen) {
            Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() Setting Switch is close.Return");
            validityCallback.onResult(false);
            return;
        }
        // -1 means no delivery way is available; refresh maps 1, 2 and 3 to notification, alert
        // and banner.
        int externalWay = ExternalControlUtils.fetchValidExternalWay();

        if (externalWay == -1) {
            Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() externalWay is none , Result is false.");
            validityCallback.onResult(false);
            return;
        }

        // The content is offered only when this ConsumingBattery flag reads true.
        boolean booleanInRules = ConfigReader.getBoolean(false, new String[]{
                "Application",
                "ContentRecommendRule",
                "ExternalContent",
                "Battery",
                "ConsumingBattery",
                "Enable"});
        if (!booleanInRules) {
            Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() is not enabled in config , Result is false.");
            validityCallback.onResult(false);
            return;
        }

        // The last battery clean must be at least 30 minutes old
        boolean expired = (System.currentTimeMillis() - BatterySaverProvider.getRealCleanTime()) < 1800000L;
        // True while the last clean is less than 1,800,000 ms old, and that case is rejected. For
        // example, a clean 10 minutes ago blocks the prompt, while one 45 minutes ago passes.
        if (expired) {
            Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() battery clean is not expired , Result is false.");
            validityCallback.onResult(false);
            return;
        }

        final PreferenceStore preference = PreferenceStore.get(AppContext.get(), "optimizer_battery_over_consumed_external_content");
        long lastDisplayTime = preference.getLong("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_TIME");
        // Loaded into the field so the daily-limit step below can increment it and recordDisplay
        // can later save it.
        displayCount = preference.getInt("PREF_KEY_BATTERY_OVER_CONSUMED_DISPLAY_COUNT", 0);

        int timeIntervalInHour = ConfigReader.getInt(0, new String[]{
                "Application",
                "ContentRecommendRule",
                "ExternalContent",
                "Battery",
                "TimeIntervalInHour"});
        // Converts hours to milliseconds. For example, 6 gives 21,600,000 ms, so a display 5 hours
        // ago is rejected by the check below.
        long timeInterval = timeIntervalInHour * 60 * 60 * 1000;

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastDisplayTime <= timeInterval) {
            Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() limited by TimeIntervalInHour , Result is false.");
            validityCallback.onResult(false);
            return;
        }

        int maxDisplayCount = ConfigReader.getInt(0, new String[]{
                "Application",
                "ContentRecommendRule",
                "ExternalContent",
                "Battery",
                "ConsumingBattery",
                "DisplayCountLimitPerDay"});

        // Counts displays per calendar day of the last display. On the same day the count must be
        // below the limit and is incremented: with a limit of 3, a count of 2 becomes 3 and
        // passes, while a count of 3 is rejected. On a new day the count restarts at 1. The new
        // value is not saved here.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayTime)) {
            if (displayCount >= maxDisplayCount) {
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() limited by displayCount >= maxDisplayCount , Result is false.");
                validityCallback.onResult(false);
                return;
            } else {
                displayCount++;
            }
        } else {
            displayCount = 1;
        }

        // The minimum number of apps the scan must return for the content to be shown.
        final int triggerNumber = ConfigReader.getInt(0, new String[]{
                "Application",
                "ContentRecommendRule",
                "ExternalContent",
                "Battery",
                "ConsumingBattery",
                "TriggerNumber"});
        AppUsageManager.InstanceHolder.getInstance().setAppFilter(MemoryQueryConfig.createBoostFilter(false));
        AppUsageManager.InstanceHolder.getInstance().scanAppUsage(new AppUsageManager.AppUsageListener() {
            @Override
            public final void onAppUsageResult(List<HSAppUsageInfo> apps) {
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() AppUsageTaskListener onSucceeded().");

                final int restartAppsCount = apps.size();
                // With a trigger of 3, a scan of 5 apps passes and keeps all 5, while a scan of 2
                // reports false and keeps nothing.
                if (restartAppsCount >= triggerNumber) {
                    // Appends rather than replaces; refresh clears the list afterwards, so apps do
                    // not carry over into the next display.
                    appUsageList.addAll(apps);
                    validityCallback.onResult(true);
                } else {
                    Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() AppUsageTaskListener onSucceeded() restartAppsCount is not enough.restartAppsCount = " + restartAppsCount);
                    validityCallback.onResult(false);
                }
            }

            @Override
            public final void onScanStopped() {
                // A stopped scan counts as not valid.
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent isContentValid() AppUsageTaskListener onFailed().");
                validityCallback.onResult(false);
            }
        });
    }

    @Override
    public final void refresh() {
        // Fetched again rather than reused from setCallback. Any value other than 1, 2 or 3 shows
        // nothing and only clears the list.
        int externalWay = ExternalControlUtils.fetchValidExternalWay();

        switch (externalWay) {
            case 1:
                ExternalNotificationActions.handleSendAction();
                // Saves the display time and today's count before building the view; each of the
                // three modes does this.
                recordDisplay("UserPresentDelayed", "Notification");
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent showNotification()");
                NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent = new Intent(AppContext.get(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.putExtra("EXTRA_CONTENT_NAME", "BatteryExternalUserPresentDelaydeABatteryOverConsumed");
                intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed");

                // The same id 803023 is both the request code and the notification id.
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent, and
                // cancel before notify removes any earlier copy of this notification.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        AppContext.get(), 803023, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews remoteViews = new RemoteViews(AppContext.get().getPackageName(), R.layout.jv);
                remoteViews.setImageViewBitmap(R.id.xo, BitmapTint.tint(AppContext.get(), R.drawable.ts));
                // Reads the count before the list is cleared at the end of refresh.
                remoteViews.setTextViewText(R.id.nq, buildSummaryText(appUsageList.size()));
                remoteViews.setTextViewText(R.id.ju, AppContext.get().getString(R.string.m5));
                remoteViews.setOnClickPendingIntent(R.id.ju, contentIntent);
                final Notification notification = NotificationBuilder.buildNotification(remoteViews, contentIntent, R.drawable.a13);
                notificationManager.cancel(803023);
                // A SecurityException from notify is swallowed, so refresh still logs the events
                // and clears the list.
                try {
                    notificationManager.notify(803023, notification);
                } catch (SecurityException e) {
                }

                EventTracker.logEvent("topic-1523342615701-158", "notification_view");
                EventTracker.logEvent("topic-1540287176132-800", "push_sent");
                break;
            case 2:
                ExternalAlertActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Alert");
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent showAlert()");
                Intent dialogIntent = new Intent(AppContext.get(), BatteryOverConsumedAlertActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                // The cast relies on appUsageList being an ArrayList, which the field initializer
                // provides. The alert activity reads this extra back under the same key.
                dialogIntent.putParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST", (ArrayList<? extends Parcelable>) appUsageList);
                AppContext.get().startActivity(dialogIntent);
                EventTracker.logEvent("topic-1523342615701-158", "alert_view");
                break;
            case 3:
                ExternalBannerActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Banner");
                showBanner("UserPresentDelayed");
                break;
        }
        // Runs after every mode, so a later refresh without a new successful check sees an empty
        // list.
        appUsageList.clear();
    }

    /**
     * Reports the view event, then stores the current time and displayCount. setCallback reads
     * both on the next check for the interval and the daily limit.
     */
    private void recordDisplay(String placement, String viewMode) {
        AnalyticsReporter.logEventWithParams(
                "External_Content_Viewed",
                "Placement_Content",
                placement + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed",
                "Placement_Content_Controller",
                placement + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed_" + viewMode);

        final PreferenceStore preference = PreferenceStore.get(AppContext.get(), "optimizer_battery_over_consumed_external_content");
        preference.putLong("PREF_KEY_BATTERY_OVER_CONSUMED_LAST_DISPLAY_TIME", System.currentTimeMillis());
        preference.putInt("PREF_KEY_BATTERY_OVER_CONSUMED_DISPLAY_COUNT", displayCount);
    }

    /**
     * Inflates the banner layout, fills it the same way as the alert dialog, and hands it to
     * BannerWindowController; both buttons hide the banner.
     */
    private void showBanner(final String placement) {
        Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent showBanner()");
        View contentView = View.inflate(AppContext.get(), R.layout.d4, null);

        AppCompatImageView icon = contentView.findViewById(R.id.el);
        icon.setImageResource(R.drawable.rt);

        AppCompatImageView[] appIconViews = new AppCompatImageView[5];
        appIconViews[0] = contentView.findViewById(R.id.e_);
        appIconViews[1] = contentView.findViewById(R.id.ea);
        appIconViews[2] = contentView.findViewById(R.id.eb);
        appIconViews[3] = contentView.findViewById(R.id.ec);
        appIconViews[4] = contentView.findViewById(R.id.ed);
        final int count = appUsageList.size();
        // Follows the same four-icons-plus-overflow rule as the alert dialog.
        for (int i = 0; i < 4 && i < count; i++) {
            appIconViews[i].setVisibility(View.VISIBLE);
            ImageRequestFactory.buildImageRequest(AppContext.get()).load(appUsageList.get(i).getPackageName()).into(appIconViews[i]);
        }
        if (count > 4) {
            appIconViews[4].setVisibility(View.VISIBLE);
        }

        RobotoMediumTextView message = contentView.findViewById(R.id.ej);
        message.setText(buildSummaryText(count));

        TextView title = contentView.findViewById(R.id.ek);
        // Hides the title view, so only the message and icons show.
        title.setVisibility(View.GONE);

        RobotoMediumButton okBtn = contentView.findViewById(R.id.eg);
        okBtn.setText(AppContext.get().getResources().getString(R.string.m5));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent showBanner() onClick() Click save button.");
                AnalyticsReporter.logEventWithParams(
                        "External_Content_Clicked",
                        "Placement_Content",
                        placement + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed",
                        "Placement_Content_Controller",
                        placement + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed_Banner");

                Intent intent = new Intent(AppContext.get(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_BatteryExternalUserPresentDelaydeABatteryOverConsumed");
                AppContext.get().startActivity(intent);

                // Hides the banner after starting MainActivity on the battery saver screen.
                BannerWindowController.getInstance().hideBanner();

                ExternalBannerActions.handleClickAction();
                EventTracker.logEvent("topic-1523342615701-158", "banner_click");
            }
        });

        View closeBtn = contentView.findViewById(R.id.ef);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.d("EXTERNAL_RR_CONTENT", "BatteryOverConsumedExternalContent showBanner() onClick() Click close button.");
                BannerWindowController.getInstance().hideBanner();
            }
        });

        BannerWindowController.getInstance().showBanner(contentView);

        EventTracker.logEvent("topic-1523342615701-158", "banner_view");
    }

    /**
     * Colours the count with a fixed blue. For example, count 5 colours the first "5" in the
     * formatted string; text without those digits is returned uncoloured.
     */
    private static CharSequence buildSummaryText(final int count) {
        ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(Color.parseColor("#4285f4"));
        String template = String.format(AppContext.get().getResources().getString(R.string.m4), count);
        final String countStr = String.valueOf(count);
        final int countStartIndex = template.indexOf(countStr);
        SpannableString rawText = new SpannableString(template);
        if (countStartIndex >= 0) {
            rawText.setSpan(secondColorSpan, countStartIndex, countStartIndex + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return rawText;
    }
}
