/*
 * Decides whether to push a background-data-usage alert, then shows it as an alert activity, a
 * floating banner or a notification. setCallback first runs cheap checks in order: OS version,
 * settings switch, delivery way, config enable, per-day count and minimum interval. It then scans
 * mobile usage asynchronously and reports whether the summed background bytes pass a configured
 * threshold. refresh must follow a positive check, because it reads the delivery way, app list,
 * total, time and count that the check stored in fields. It shows the content and then writes that
 * time and count to the same preferences the check reads.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.List;

public final class DataThievesExternalContent implements AdRefresher {
    /**
     * This log tag is also used by DataThievesAlertActivity, so both sides of the alert log
     * together.
     */
    static final String TAG = "EXTERNAL_RR_CONTENT";
    /**
     * The delivery way is set during the check and switched on in refresh, where 1 is a
     * notification, 2 an alert and 3 a banner; -1 means none is available.
     */
    private int externalWay;
    /**
     * The time and count to persist once content is shown. The scan callback sets them and refresh
     * writes them; both are 0 if refresh runs before any scan has completed.
     */
    long lastDisplayTime;
    int displayCount;
    /**
     * The total of usageBytes over usageInfos, in bytes.
     */
    long totalSize;
    /**
     * Holds the filtered result of the latest scan. refresh hands it to every delivery way as
     * EXTRA_DETAIL_DATA.
     */
    final ArrayList<AppBackgroundUsageInfo> usageInfos = new ArrayList<>();

    @Override
    public final String getContentKey() {
        return "DataThievesExternal";
    }

    @Override
    public final void setCallback(final AdRefresher.RefreshCallback refreshCallback) {
        // On API 26 (O) and above the check always answers false without scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            refreshCallback.onResult(false);
            return;
        }
        if (!CallAssistantManager.isNotificationAbnormalDataUsageOpen(AppContext.getContext())) {
            Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result: false, reason: Setting switch is closed");
            refreshCallback.onResult(false);
            return;
        }
        // The way is stored in a field because refresh switches on it later.
        externalWay = ExternalControlUtils.fetchValidExternalWay();
        if (externalWay == -1) {
            Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result: false, reason: EXTERNAL_WAY_NONE");
            refreshCallback.onResult(false);
            return;
        }
        // A banner way fails the check here, the same as having no way at all.
        if (externalWay == 3) {
            Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result: false, reason: EXTERNAL_WAY_BANNER");
            refreshCallback.onResult(false);
            return;
        }
        final boolean enable = ConfigReader.getBoolean(true, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "DataThieves", "DataStolen", "Enable"});
        if (!enable) {
            Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result: false, reason: disabled");
            refreshCallback.onResult(false);
            return;
        }
        // This is the same preference file that refresh writes, so the time and count read here
        // come from the last display.
        final PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_external_content");
        final long currentTime = System.currentTimeMillis();
        final long lastDisplayTime = prefs.getLong("PREF_KEY_LAST_DISPLAYED_TIME", 0L);
        // The stored count applies only to the day of the last display. For example, a display
        // yesterday counts as 0 today, so with the default limit of 2 two more displays are
        // allowed.
        final int displayedCount = TimeUtils.isSameDay(lastDisplayTime, currentTime) ? prefs.getInt("PREF_KEY_DISPLAYED_COUNT_ON_LAST_DISPLAYED_DAY", 0) : 0;
        final int displayCountLimitPerDay = ConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "DataThieves", "DataStolen", "DisplayCountLimitPerDay"});
        if (displayedCount >= displayCountLimitPerDay) {
            Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result: false, reason: displayedCount = " + displayedCount);
            refreshCallback.onResult(false);
            return;
        }
        final float timeIntervalInHour = ConfigReader.getFloat(3F, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "DataThieves", "TimeIntervalInHour"});
        // 3.6E06 ms per hour
        if (currentTime - lastDisplayTime < timeIntervalInHour * 3.6E06) {
            // With the default 3 hours the gap must reach 10,800,000 ms, so a display 2 hours ago
            // (7,200,000 ms) fails and logs 7200s. A stored time of 0 always passes, because the
            // gap is then the whole current epoch time.
            Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result: false, reason: timeInterval = " + (currentTime - lastDisplayTime) / 1000 + "s");
            refreshCallback.onResult(false);
            return;

        }
        // A final copy is needed so the anonymous listener can capture today's count.
        final int count = displayedCount;
        final AppUsageManager.MobileUsageListener listener = new AppUsageManager.MobileUsageListener() {

            @Override
            public final void onMobileUsageResult(final List<HSAppMobileUsageInfo> list, final long timestamp) {
                // The list is cleared before refilling, so results from an earlier scan do not
                // pile up.
                usageInfos.clear();
                usageInfos.addAll(AppBackgroundUsageFilter.filterBackgroundUsage(list));
                totalSize = 0L;
                for (AppBackgroundUsageInfo usageInfo : usageInfos) {
                    totalSize += usageInfo.usageBytes;
                }
                // Integer division turns bytes into whole KB before the strict comparison with the
                // trigger (default 100). For example, 150,000 bytes gives 146 and passes, while
                // 102,400 bytes gives exactly 100 and fails.
                final boolean isValid = totalSize / 1_024L > ConfigReader.getInt(100, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "DataThieves", "DataStolen", "TriggerValue"});
                // These fields take the check time, not the later display time, plus the
                // incremented count. They reach preferences only when refresh runs, so a check
                // that ends false here still overwrites the fields but persists nothing.
                DataThievesExternalContent.this.lastDisplayTime = currentTime;
                displayCount = count + 1;
                Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() after scan isValid = " + isValid);
                refreshCallback.onResult(isValid);
            }

            @Override
            public final void onPackageUsage(final String pkg) {
                // This callback is treated as a scan failure and reports false, and the display
                // fields keep their earlier values.
                Logger.log(TAG, "DataThievesExternalContent checkValidDelayed() result = false, reason: scan onFailed");
                refreshCallback.onResult(false);
            }
        };
        // The answer arrives only through the listener, so callers must wait for onResult before
        // calling refresh.
        AppUsageManager.InstanceHolder.getInstance().scanMobileUsage(listener);
    }

    @Override
    public final void refresh() {
        // A way that matches no case, such as 0 before any check, shows nothing but still writes
        // the fields below.
        switch (externalWay) {
            case 2:
                Logger.log(TAG, "DataThievesExternalContent actForUserPresentDelayed EXTERNAL_WAY_ALERT");
                ExternalAlertActions.handleSendAction();
                final Intent dataThievesIntent0 = new Intent(AppContext.getContext(), DataThievesAlertActivity.class);
                // The activity is started from the application context, which requires NEW_TASK.
                // The alert activity reads EXTRA_DETAIL_DATA to get its list.
                dataThievesIntent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                dataThievesIntent0.putExtra("EXTRA_DETAIL_DATA", usageInfos);
                AppContext.getContext().startActivity(dataThievesIntent0);
                AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", "UserPresentDelayed_DataThievesExternal", "Placement_Content_Controller", "UserPresentDelayed_DataThievesExternal_Alert");
                EventTracker.track("topic-1523342615701-158", "alert_view");
                break;
            case 3:
                Logger.log(TAG, "DataThievesExternalContent actForUserPresentDelayed EXTERNAL_WAY_BANNER");
                ExternalBannerActions.handleSendAction();
                // The view is inflated without a parent because it is handed whole to
                // BannerWindowController.
                View bannerCustomView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d4, null);
                ((ImageView) bannerCustomView.findViewById(R.id.el)).setImageResource(R.drawable.wo);
                final int abnormalAppNum = usageInfos.size();
                // As in the alert, the formatted total is both inserted into the message and
                // highlighted as a substring.
                String resultText = AppContext.getContext().getString(R.string.kh, new FormattedSize(totalSize).text);
                String resultHighlightStr = new FormattedSize(totalSize).text;
                final TextView tv_highlight_one_word = (TextView) bannerCustomView.findViewById(R.id.ej);
                tv_highlight_one_word.setText(SpannableHelper.highlightSubstring(resultText, resultHighlightStr, new ForegroundColorSpan(ColorUtils.getColor(AppContext.getContext(), R.color.ia)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                final View bannerCamera = bannerCustomView.findViewById(R.id.ek);
                bannerCamera.setVisibility(View.GONE);
                // The array only holds local references to icon views, which are filled in list
                // order for up to five apps.
                final AppCompatImageView[] appIconViews = new AppCompatImageView[5];
                if (abnormalAppNum > 0) {
                    appIconViews[0] = bannerCustomView.findViewById(R.id.e_);
                    appIconViews[0].setVisibility(View.VISIBLE);
                    final Drawable packageIcon = AppIconLoader.getAppIcon(usageInfos.get(0).packageName);
                    appIconViews[0].setImageDrawable(packageIcon);
                }
                if (abnormalAppNum > 1) {
                    appIconViews[1] = bannerCustomView.findViewById(R.id.ea);
                    appIconViews[1].setVisibility(View.VISIBLE);
                    final Drawable packageIcon = AppIconLoader.getAppIcon(usageInfos.get(1).packageName);
                    appIconViews[1].setImageDrawable(packageIcon);
                }
                if (abnormalAppNum > 2) {
                    appIconViews[2] = bannerCustomView.findViewById(R.id.eb);
                    appIconViews[2].setVisibility(View.VISIBLE);
                    final Drawable packageIcon = AppIconLoader.getAppIcon(usageInfos.get(2).packageName);
                    appIconViews[2].setImageDrawable(packageIcon);
                }
                if (abnormalAppNum > 3) {
                    appIconViews[3] = bannerCustomView.findViewById(R.id.ec);
                    appIconViews[3].setVisibility(View.VISIBLE);
                    final Drawable packageIcon = AppIconLoader.getAppIcon(usageInfos.get(3).packageName);
                    appIconViews[3].setImageDrawable(packageIcon);
                }
                if (abnormalAppNum > 4) {
                    // Exactly five apps puts the fifth icon in the last view. More than five only
                    // makes that view visible, leaving whatever image the layout gives it.
                    if (abnormalAppNum == 5) {
                        appIconViews[4] = bannerCustomView.findViewById(R.id.ed);
                        appIconViews[4].setVisibility(View.VISIBLE);
                        final Drawable packageIcon = AppIconLoader.getAppIcon(usageInfos.get(4).packageName);
                        appIconViews[4].setImageDrawable(packageIcon);
                    } else {
                        appIconViews[4] = bannerCustomView.findViewById(R.id.ed);
                        appIconViews[4].setVisibility(View.VISIBLE);
                    }
                }
                final View btn = bannerCustomView.findViewById(R.id.ef);
                View.OnClickListener guideClickListener = new View.OnClickListener() {
                    public final void onClick(final View view) {
                        Logger.log(TAG, "DataThievesExternalContent banner cancel button onClick");
                        // The cancel view only hides the banner and logs nothing to analytics.
                        BannerWindowController.getInstance().hideBanner();
                    }
                };
                btn.setOnClickListener(guideClickListener);
                final TextView tv = bannerCustomView.findViewById(R.id.eg);
                tv.setText(R.string.u3);
                View.OnClickListener setBtnClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        Logger.log(TAG, "DataThievesExternalContent banner clean button onClick");
                        // The banner is hidden before MainActivity opens, and it receives the same
                        // jump, list and origin extras as the alert's button sends.
                        BannerWindowController.getInstance().hideBanner();
                        ExternalBannerActions.handleClickAction();
                        AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", "UserPresentDelayed_DataThievesExternal", "Placement_Content_Controller", "UserPresentDelayed_DataThievesExternal_Banner");
                        final Intent dataThievesIntent1 = new Intent(AppContext.getContext(), MainActivity.class);
                        dataThievesIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        dataThievesIntent1.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DATA_THIEVES");
                        dataThievesIntent1.putExtra("EXTRA_DETAIL_DATA", usageInfos);
                        dataThievesIntent1.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        dataThievesIntent1.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_DataThievesExternal");
                        AppContext.getContext().startActivity(dataThievesIntent1);
                        EventTracker.track("topic-1523342615701-158", "banner_click");
                    }
                };
                tv.setOnClickListener(setBtnClickListener);
                BannerWindowController.getInstance().showBanner(bannerCustomView);
                AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", "UserPresentDelayed_DataThievesExternal", "Placement_Content_Controller", "UserPresentDelayed_DataThievesExternal_Banner");
                EventTracker.track("topic-1523342615701-158", "banner_view");
                break;
            case 1:
                Logger.log(TAG, "DataThievesExternalContent actForUserPresentDelayed EXTERNAL_WAY_NOTIFICATION");
                ExternalNotificationActions.handleSendAction();
                final NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                final Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                // Tapping the notification opens MainActivity with extras that also name the
                // placement and content and mark the launch as coming from an external
                // notification.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DATA_THIEVES");
                intent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.putExtra("EXTRA_CONTENT_NAME", "DataThievesExternal");
                intent.putExtra("EXTRA_DETAIL_DATA", usageInfos);
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_DataThievesExternal");
                // The request code equals the notification id. FLAG_UPDATE_CURRENT makes an
                // existing PendingIntent with that code take these new extras, so a tap delivers
                // the latest list.
                final PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 803017, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews normalRemoteView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.jv);
                normalRemoteView.setImageViewBitmap(R.id.xo, BitmapTint.getBitmap(AppContext.getContext(), R.drawable.wo, BitmapTint.dpToPx(40), BitmapTint.dpToPx(40)));
                String totalUsageFormat = new FormattedSize(totalSize).text;
                String description = AppContext.getContext().getString(R.string.kh, totalUsageFormat);
                CharSequence content = SpannableHelper.highlightSubstring(description, totalUsageFormat, new ForegroundColorSpan(ColorUtils.getColor(AppContext.getContext(), R.color.ia)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                normalRemoteView.setTextViewText(R.id.nq, content);
                final int functionBtnIconRes = R.drawable.a15;
                final String functionBtnText = AppContext.getContext().getString(R.string.u3);
                normalRemoteView.setTextViewText(R.id.ju, functionBtnText);
                // The same PendingIntent serves the button view and is also passed to the
                // notification builder.
                normalRemoteView.setOnClickPendingIntent(R.id.ju, pendingIntent);
                final Notification notification = NotificationBuilder.buildNotification(normalRemoteView, pendingIntent, functionBtnIconRes);
                // Any earlier notification with this id is cancelled before posting, so only one
                // of these is visible at a time.
                notificationManager.cancel(803017);
                try {
                    // A SecurityException from posting is swallowed, so the view events below are
                    // still logged.
                    notificationManager.notify(803017, notification);
                } catch (SecurityException e) {
                    //ignore
                }
                AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", "UserPresentDelayed_DataThievesExternal", "Placement_Content_Controller", "UserPresentDelayed_DataThievesExternal_Notification");
                EventTracker.track("topic-1523342615701-158", "notification_view");
                EventTracker.track("topic-1540287176132-800", "push_sent");
                break;
        }
        // Writing after the switch makes the check's time and count apply to later checks,
        // whichever way was used, including none.
        final PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_external_content");
        prefs.putLong("PREF_KEY_LAST_DISPLAYED_TIME", lastDisplayTime);
        prefs.putInt("PREF_KEY_DISPLAYED_COUNT_ON_LAST_DISPLAYED_DAY", displayCount);

    }
}
