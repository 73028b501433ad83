/*
 * Decides whether a "memory used" boost prompt may be shown, then shows it as a full-screen alert
 * or as a notification. setCallback must run before refresh. It stores externalWay and
 * displayCount, and its asynchronous scan stores memoryUsed; refresh then reads all three. Checks
 * run in order: the notification-boost setting, the delivery way, a 30-minute global gap, the
 * config switch, a per-content time interval, a per-day count limit, and finally a memory scan
 * against a MB trigger. Each failing check reports false through the callback and stops.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

public final class MemoryUsedExternalContent implements AdRefresher {

    /**
     * Bytes summed from the last memory scan, clamped to Integer.MAX_VALUE. It is cleared after
     * each refresh and after a below-trigger scan.
     */
    int memoryUsed = 0;

    /**
     * Count to persist if this check leads to a display. It is set during the check, and only
     * recordDisplay stores it.
     */
    private int displayCount;
    /**
     * Delivery way picked during the check: 1 is notification and 2 is alert. The check rejects -1
     * (none) and 3 (banner).
     */
    private int externalWay;

    @Override
    public final void refresh() {
        // Any other way falls through without showing anything, but memoryUsed is still reset
        // below.
        switch (externalWay) {
            case 2:
                ExternalAlertActions.handleSendAction();
                // Records the display before the alert starts, so the stored time and count are
                // updated even if the launch fails.
                recordDisplay("UserPresentDelayed", "Alert");
                Intent intent2 = new Intent(AppContext.get(), ExternalAlertActivity.class);
                // NEW_TASK is required because the launch goes through the application context
                // rather than an activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("EXTRA_EXTERNAL_CONTENT_MEMORY_USED", memoryUsed);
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
                notificationIntent.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentMemoryBoost");
                notificationIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                notificationIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_BoostExternalUserPresentMemoryBoost");
                // One constant serves as both the PendingIntent request code and the notification
                // id, so cancel and notify address the same notification.
                final int notificationRequestCode = 803019;
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code, instead of keeping the old ones.
                PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.get(), notificationRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews views = new RemoteViews(AppContext.get().getPackageName(), R.layout.ju);
                views.setImageViewBitmap(R.id.xo, BitmapTint.getBitmap(AppContext.get(), R.drawable.tw,
                        BitmapTint.dpToPx(AppContext.get(), 40), BitmapTint.dpToPx(AppContext.get(), 40)));
                FormattedSize formattedSize = new FormattedSize(memoryUsed);
                String contentText = String.format(AppContext.get().getString(R.string.m9), formattedSize.text);
                int contentSpanStart = contentText.indexOf(formattedSize.text);
                SpannableString contentSpan = new SpannableString(contentText);
                if (contentSpanStart >= 0) {
                    contentSpan.setSpan(
                            new ForegroundColorSpan(AppContext.get().getResources().getColor(R.color.ia)),
                            contentSpanStart,
                            contentSpanStart + formattedSize.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                views.setTextViewText(R.id.nq, contentSpan.toString());
                views.setTextViewText(R.id.nr, AppContext.get().getString(R.string.a8b));
                views.setTextViewText(R.id.ju, AppContext.get().getString(R.string.s8));
                views.setOnClickPendingIntent(R.id.ju, pendingIntent);
                final Notification notification = NotificationBuilder.buildNotification(views, pendingIntent, R.drawable.a18);
                // Removes any earlier copy of this notification before posting, so at most one is
                // shown.
                nm.cancel(notificationRequestCode);
                // A SecurityException from notify is swallowed. The view and sent events below are
                // tracked anyway.
                try {
                    nm.notify(notificationRequestCode, notification);
                } catch (SecurityException e) {
                }
                EventTracker.track("topic-1523342615701-158", "notification_view");
                EventTracker.track("topic-1540287176132-800","push_sent");
                break;
            default:
                break;
        }
        // Resetting here means the next scan's sum starts from zero, because onSucceeded adds onto
        // the current value.
        memoryUsed = 0;
    }

    interface ValidityCallback {
        void onResult(boolean result);
    }

    @Override
    public final String getContentKey() {
        return "BoostExternalUserPresentMemoryBoost";
    }


    @Override
    public final void setCallback(final RefreshCallback callback) {
        // Adapts the outer RefreshCallback to the internal callback type. The result comes either
        // synchronously from an early check or later from the memory scan.
        ValidityCallback validityCallback = new ValidityCallback() {
            @Override
            public final void onResult(boolean result) {
                callback.onResult(result);
            }
        };
        isContentValid(validityCallback);
    }

    private void isContentValid(final ValidityCallback validityCallback) {

        // Every check below must pass, in this order, before the scan starts.
        if (!CallAssistantManager.isNotificationBoostOpen(AppContext.get())) {
            Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUsedBoostExternalContent isContentValid() Setting switch is closed , result is false, Return");
            validityCallback.onResult(false);
            return;
        }

        externalWay = ExternalControlUtils.fetchValidExternalWay();
        if (externalWay == -1) {
            Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUsedBoostExternalContent isContentValid()  ExternalControlUtils.fetchValidExternalWay() = NONE, result is false, Return!");
            validityCallback.onResult(false);
            return;
        } else if (externalWay == 3){
            Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUsedBoostExternalContent isContentValid()  ExternalControlUtils.fetchValidExternalWay() = BANNER, result is false, Return!");
            validityCallback.onResult(false);
            return;
        }
        // Global gap shared with other content through LastDisplayTracker. 1800000 ms is 30
        // minutes.
        long timeSinceLastDisplay = System.currentTimeMillis() - LastDisplayTracker.getLastDisplayTime();
        if(timeSinceLastDisplay < 1800000L) {
            Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUsedBoostExternalContent isContentValid() content has showed in 30 minutes, result is false, Return!");
            validityCallback.onResult(false);
            return;
        }

        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "Enable")) {
            Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUserBoostExternalContent isContentValid() is not enabled in config, result is false, Return!");
            validityCallback.onResult(false);
            return;
        }

        final PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_boost_external_content");
        // This preference file and key are also written by RamUsedExternalContent, so a display of
        // either content restarts the interval for both.
        long lastDisplayTime = preferenceStore.getLong("PREF_KEY_LAST_DISPLAY_TIME");
        displayCount = preferenceStore.getInt("PREF_KEY_MEMORY_USED_DISPLAY_COUNT" , 0);
        // Converts hours to milliseconds, so 4 becomes 14,400,000. The default of 0 makes the
        // check below reject only when no time has passed since the last display.
        long timeInterval = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour") * 60 * 60 * 1000;

        // Uses <=, so a gap exactly equal to the interval is still rejected.
        if(System.currentTimeMillis() - lastDisplayTime <= timeInterval){
            Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUserBoostExternalContent isContentValid() limited by TimeIntervalInHour! Result is false, Return! ");
            validityCallback.onResult(false);
            return;
        }
        boolean timeIsTheSameDay = TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayTime);
        int maxDisplayCount = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "DisplayCountLimitPerDay");
        // On the same calendar day the stored count must stay below the limit. With the default
        // limit of 0, any same-day display is refused. A new day resets the count to 1 regardless
        // of the limit.
        if (timeIsTheSameDay) {
            if (displayCount >= maxDisplayCount) {
                Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUserBoostExternalContent isContentValid()  displayCount >= maxDisplayCount, result is false, Return! ");
                validityCallback.onResult(false);
                return;
            }
            // Incremented in the field only. If the scan rejects, nothing is persisted, and the
            // next check re-reads the stored count.
            displayCount++;
        } else {
            displayCount = 1;
        }

        // Trigger in MB. The default of 0 makes any successful scan pass.
        final int triggerValue = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "ExternalContent", "Boost", "MemoryUsed", "TriggerValue");
        // Sums the memory of the scanned apps and compares it in MB with the trigger value
        MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryScanListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgressUpdated(int i, int i1, HSAppMemory hsAppMemory) {
            }

            @Override
            public void onSucceeded(List<HSAppMemory> list, long l) {
                long total = memoryUsed;
                for (HSAppMemory app : list) {
                    total += app.getSize();
                }
                // The comparison below uses the unclamped total. Only the stored figure is
                // clamped: for example 3,221,225,472 bytes is stored as 2,147,483,647.
                memoryUsed = (int) Math.min(total, Integer.MAX_VALUE);

                // Integer division to MB: 314,572,800 bytes gives 300, which passes a trigger of
                // 300 but fails a trigger of 301.
                if (total / 1024/1024 >= triggerValue) {
                    Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUserBoostExternalContent isContentValid() result = true. " );
                    validityCallback.onResult(true);
                } else {
                    Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUserBoostExternalContent isContentValid() memoryUsed is lower to mixMemoryUsed, result is false, Return! ");
                    validityCallback.onResult(false);
                    memoryUsed = 0;
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.debug("EXTERNAL_RR_CONTENT", "MemoryUserBoostExternalContent isContentValid()  getMemoryUsed is onFailed, result is false, Return! ");
                // A failed scan leaves memoryUsed as it was.
                validityCallback.onResult(false);
            }
        });
    }

    /**
     * Logs the view event under names built from the placement and delivery way. It then stores
     * the current time and displayCount, which the next check reads back.
     */
    private void recordDisplay(String placementName, String externalWay) {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placementName + "_BoostExternalUserPresentMemoryBoost",
                "Placement_Content_Controller", placementName + "_BoostExternalUserPresentMemoryBoost_" + externalWay);
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_boost_external_content");
        preferenceStore.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
        preferenceStore.putInt("PREF_KEY_MEMORY_USED_DISPLAY_COUNT", displayCount);
    }

}
