/*
 * Decides whether a RAM-usage boost prompt may be shown, then shows it as an alert activity, a
 * notification, or a floating banner. setCallback runs every check synchronously and stores
 * externalWay, ramDisplayCount and ramUsedPercent. refresh then reads these to build the chosen UI
 * and persist the display. The gates are the notification-boost setting, the delivery way, a
 * 30-minute global gap, the config switch, a per-content interval, a per-day count limit, and
 * finally the RAM-used percentage against a configured trigger. The preference file, last-display
 * key and interval config are shared with the memory-used content.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public final class RamUsedExternalContent implements AdRefresher {

    /**
     * Delivery way from the check: 1 is notification, 2 is alert and 3 is banner. -1 is rejected.
     */
    private int externalWay;
    /**
     * Percentage computed by the check and shown in each UI. It is cleared after every refresh.
     */
    private int ramUsedPercent;
    /**
     * Count to persist if a display follows. It is persisted only by recordDisplay.
     */
    private int ramDisplayCount;



    @Override
    public final void refresh() {

        switch (externalWay) {
            case 2:
                ExternalAlertActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Alert");
                Intent intent2 = new Intent(AppContext.get(), RamBoostDialogActivity.class);
                // NEW_TASK is required because the launch goes through the application context.
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("EXTERNAL_CONTENT_RAM_USED_PERCENT", ramUsedPercent);
                intent2.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                AppContext.get().startActivity(intent2);

                EventTracker.track("topic-1523342615701-158", "alert_view");
                break;
            case 1:
                ExternalNotificationActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Notification");

                final NotificationManager nm = (NotificationManager) AppContext.get()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(AppContext.get(), MainActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                notificationIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                notificationIntent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                notificationIntent.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentRamBoost");
                notificationIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                notificationIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_BoostExternalUserPresentMemoryBoost");
                // A different notification id from the memory-used content's, so each content's
                // cancel only removes its own notification.
                final int notificationRequestCode = 803020;
                PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.get(), notificationRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews views = new RemoteViews(AppContext.get().getPackageName(), R.layout.ju);
                views.setImageViewBitmap(R.id.xo, BitmapTint.getBitmap(AppContext.get(), R.drawable.tw,
                        BitmapTint.dpToPx(AppContext.get(), 40), BitmapTint.dpToPx(AppContext.get(), 40)));
                // The R.string.ma template receives the integer percentage, for example 62.
                views.setTextViewText(R.id.nq, String.format(AppContext.get().getString(R.string.ma), ramUsedPercent));
                views.setTextViewText(R.id.nr, AppContext.get().getString(R.string.m_));
                views.setTextViewText(R.id.ju, AppContext.get().getString(R.string.s8));
                views.setOnClickPendingIntent(R.id.ju, pendingIntent);
                final Notification notification = NotificationBuilder.buildNotification(views, pendingIntent, R.drawable.a18);
                // Removes any earlier copy first, so at most one notification with this id is
                // shown.
                nm.cancel(notificationRequestCode);
                // A SecurityException from notify is swallowed, and the events below are still
                // tracked.
                try {
                    nm.notify(notificationRequestCode, notification);
                } catch (SecurityException e) {
                }
                EventTracker.track("topic-1523342615701-158", "notification_view");
                EventTracker.track("topic-1540287176132-800","push_sent");
                break;
            case 3:
                ExternalBannerActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Banner");
                // A local, so the click listener below can capture it.
                String placementName = "UserPresentDelayed";
                // Inflated with no parent, because BannerWindowController attaches the root itself
                // in showBanner.
                View root = LayoutInflater.from(AppContext.get()).inflate(R.layout.d5, null);
                ((ImageView) root.findViewById(R.id.xo)).setImageResource(R.drawable.l7);
                ((TextView) root.findViewById(R.id.nq)).setText(String.format(AppContext.get().getString(R.string.ma), ramUsedPercent));
                ((TextView) root.findViewById(R.id.nr)).setText(AppContext.get().getString(R.string.a8b));

                root.findViewById(R.id.hs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close view only hides the banner. It logs nothing and opens nothing.
                        BannerWindowController.getInstance().hideBanner();
                    }
                });

                Button confirmButton = root.findViewById(R.id.ju);
                confirmButton.setText(R.string.s8);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content",  placementName + "_" + "BoostExternalUserPresentRamBoost", "Placement_Content_Controller", placementName + "_" +
                                "BoostExternalUserPresentRamBoost" + "_" + "Banner");
                        // The banner is hidden before MainActivity is launched on its memory
                        // function.
                        BannerWindowController.getInstance().hideBanner();
                        ExternalBannerActions.handleClickAction();
                        final Intent intent = new Intent(AppContext.get(), MainActivity.class);
                        // NEW_TASK is required here too, because the launch uses the application
                        // context; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                        intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" +
                                "BoostExternalUserPresentMemoryBoost");
                        AppContext.get().startActivity(intent);

                        EventTracker.track("topic-1523342615701-158", "banner_click");
                    }
                });

                // Shown only after both click handlers are attached, so the banner is interactive
                // as soon as it appears.
                BannerWindowController.getInstance().showBanner(root);
                EventTracker.track("topic-1523342615701-158", "banner_view");
                break;
            default:
                break;
        }
        // Reset after every branch, including the default, so a stale percentage is not shown by a
        // later refresh.
        ramUsedPercent = 0;
    }

    /**
     * Logs the view event and then stores ramDisplayCount and the current time. The time key is
     * shared with the memory-used content, so this display delays that content too.
     */
    private void recordDisplay(String placementName, String externalWay) {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placementName + "_BoostExternalUserPresentRamBoost",
                "Placement_Content_Controller", placementName + "_BoostExternalUserPresentRamBoost_" + externalWay);

        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_boost_external_content");
        preferenceStore.putInt("PREF_RAM_BOOST_DISPLAY_COUNT", ramDisplayCount);
        preferenceStore.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public final String getContentKey() {
        return "BoostExternalUserPresentRamBoost";
    }



    @Override
    public final void setCallback(RefreshCallback callback) {
        // Stays false until every check passes. Each early return reports false immediately.
        boolean resultValue = false;
        if (!CallAssistantManager.isNotificationBoostOpen(AppContext.get())) {
            Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid() Setting switch is closed , result is false, Return");
            callback.onResult(resultValue);
            return;
        }

        // Unlike the memory-used check, way 3 is accepted here, because refresh can show a banner.
        externalWay = ExternalControlUtils.fetchValidExternalWay();
        if (externalWay == -1) {
            Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid ExternalControlUtils.fetchValidExternalWay() = NONE, result is false!");
            callback.onResult(resultValue);
            return;
        }

        long timeSinceLastDisplay = System.currentTimeMillis() - LastDisplayTracker.getLastDisplayTime();
        // 1800000 ms is 30 minutes since the last display tracked globally.
        if(timeSinceLastDisplay < 1800000L) {
            Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid has showed in 30 minutes, result is false!");
            callback.onResult(resultValue);
            return;
        }

        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed", "Enable")) {
            Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid() is not enabled in config, result is false!");
            callback.onResult(resultValue);
            return;
        }
        final PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_boost_external_content");
        long lastDisplayTime = preferenceStore.getLong("PREF_KEY_LAST_DISPLAY_TIME");
        ramDisplayCount = preferenceStore.getInt("PREF_RAM_BOOST_DISPLAY_COUNT", 0);
        // Same config key as the memory-used content. Hours become milliseconds, so 2 gives
        // 7,200,000.
        long timeInterval = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour") * 60 * 60 * 1000;

        // A gap equal to the interval is still rejected, because the check uses <=.
        if(System.currentTimeMillis() - lastDisplayTime <= timeInterval){
            Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid()  limited by TimeIntervalInHour, result is false! ");
            callback.onResult(resultValue);
            return;
        }
        boolean timeIsTheSameDay = TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayTime);
        int maxDisplayCount = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed", "DisplayCountLimitPerDay");
        // The same day's stored count must stay below the limit, and a new day restarts at 1. With
        // the default limit of 0, only the first display of a new day can pass.
        if (timeIsTheSameDay) {
            if (ramDisplayCount >= maxDisplayCount) {
                Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid()  displayCount >= maxDisplayCount, result is false, Return! ");
                callback.onResult(resultValue);
                return;
            }
            // Held in the field until recordDisplay persists it, so a later rejection stores
            // nothing.
            ramDisplayCount++;
        } else {
            ramDisplayCount = 1;
        }

        final int mixRAMUsedPercent = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "RAMUsed", "TriggerPercentage");

        // The percentage is used memory over total, truncated: 2.5 GB used of 4 GB gives 62. The
        // double cast keeps the long division from giving 0.
        ramUsedPercent = (int) (((MemoryInfoReader.getTotalMemoryBytes() - MemoryInfoReader.getAvailableMemoryBytes()) / (double) MemoryInfoReader.getTotalMemoryBytes()) * 100);
        Logger.debug("EXTERNAL_RR_CONTENT","ramUsedPercent is " + ramUsedPercent);
        // For example, 62 percent against a trigger of 70 is rejected. The default trigger of 0
        // lets any reading pass.
        if (ramUsedPercent < mixRAMUsedPercent) {
            Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid() ramUsedPercent < mixRAMUsedPercent, result is false, Return!");
            callback.onResult(resultValue);
            return;
        }
        resultValue = true;
        Logger.debug("EXTERNAL_RR_CONTENT", "RAMBoostExternalContent isContentValid() result = true.");

        // Reports true only after every check has passed. refresh then uses the stored way and
        // percentage.
        callback.onResult(resultValue);
    }
}
