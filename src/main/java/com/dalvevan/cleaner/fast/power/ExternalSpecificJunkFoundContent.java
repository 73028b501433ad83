/*
 * Decides whether to show a card about one app's cache. When asked, it shows the card as a
 * notification, an alert activity or a floating banner. checkPackage and setCallback run the chain
 * of checks in checkValidity and pass the verdict to the caller's callback. That chain checks the
 * setting switch, the delivery way, a recent clean, a config flag, the daily count and the
 * interval, then runs a cache scan. The checks leave externalWay, targetPackage and cacheSize in
 * fields, which load and handleExit then read through performAction, so a check should finish
 * before either of those is called. performAction writes each display to preferences, and later
 * checks read those entries back for the daily limit and the interval.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.Calendar;
import java.util.List;

/**
 * 垃圾类型，专项垃圾卡内容
 */
public final class ExternalSpecificJunkFoundContent implements PackageHandler, UserPresentContent {

    /**
     * Serves as both the notification id and the PendingIntent request code, so each new card
     * takes the place of the previous one and of its intent.
     */
    private static final int NOTIFICATION_ID = 803009;
    /**
     * Delivery way stored by the last checkValidity. performAction maps 1 to a notification, 2 to
     * an alert and 3 to a banner. A value of -1 makes the check fail.
     */
    private int                externalWay;
    /**
     * Cache size of targetPackage from the last successful scan. It is compared with the
     * TriggerValue threshold, then formatted into every form of the card.
     */
    long                       cacheSize;
    /**
     * App the card talks about. checkPackage sets it from the caller, and setCallback clears it so
     * the scan picks the app with the largest cache.
     */
    String                     targetPackage;

    /**
     * Entry point name, set by load or handleExit just before performAction. It goes into intent
     * extras and analytics names.
     */
    String placement;

    /**
     * Pins the given package before the checks run, so the scan result is matched against it
     * rather than searched for the largest cache. No hour-of-day window applies on this path.
     */
    @Override
    public final void checkPackage(final String packageName, final PackageHandler.ResultCallback callback) {
        Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(String packageName, final Callback callback) packageName = " + packageName);

        targetPackage = packageName;
        checkValidity(new ValidityWrapperCallback() {
            @Override
            public void onResult(boolean isValid) {
                callback.onResult(isValid);
            }
        });
    }

    @Override
    public void setCallback(final UserPresentValidCallback callback) {
        Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBack callBack)");
        int startTimeConfig = ConfigReader.getInt(18, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "StartTimePoint"});
        int endTimeConfig = ConfigReader.getInt(23, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "EndTimePoint"});
        // Holds the local hour of day, from 0 to 23.
        int currentTimeMillis = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The start hour is inclusive and the end hour exclusive. For example, with start 18 and
        // end 23, hours 18 and 22 pass and hour 23 fails. A start that is not below the end never
        // passes.
        if (!(currentTimeMillis >= startTimeConfig && currentTimeMillis < endTimeConfig)) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBack callBack) isValid: false, reason: startTimeConfig: "
                    + startTimeConfig + ", endTimeConfig: " + endTimeConfig + ", currentTimeMillis: " + currentTimeMillis);
            return;
        }
        // Cleared because an earlier checkPackage may have left a package here, and the scan would
        // then match it instead of choosing the largest cache.
        targetPackage = null;
        checkValidity(new ValidityWrapperCallback() {
            @Override
            public void onResult(boolean isValid) {
                callback.onResult(isValid);
            }
        });
    }

    /**
     * Shows the card for the back-to-launcher placement, using whatever the last check stored.
     */
    @Override
    public void handleExit() {
        Logger.log("EXTERNAL_RR_CONTENT", "actForAppBackToLauncher()");
        placement = "AppBackToLauncher";
        performAction();
    }

    /**
     * Shows the card for the user-present placement, using whatever the last check stored.
     */
    @Override
    public void load() {
        Logger.log("EXTERNAL_RR_CONTENT", "actForUserPresent()");
        placement = "UserPresent";
        performAction();
    }

    /**
     * The same string is put into EXTRA_CONTENT_NAME and built into the analytics names below.
     */
    @Override
    public final String getContentKey() {
        return "JunkExternalSpecificJunkFound";
    }

    /**
     * Runs the checks in order and stops at the first failure, so the callback gets a single
     * result. The first six outcomes are reported before this method returns, while the scan
     * result arrives later through the scanner's callbacks. externalWay stays stored even when a
     * later check fails.
     */
    private void checkValidity(final ValidityWrapperCallback callback) {
        boolean settingValid = CallAssistantManager.isNotificationJunkOpen(AppContext.getContext());
        if (!settingValid) {
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBackWrapper callback) isValid: false, reason: Setting switch is closed");
            callback.onResult(false);
            return;
        }

        // Kept in the field rather than a local, because performAction reads it later.
        externalWay = ExternalControlUtils.fetchValidExternalWay();
        if (externalWay == -1) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBackWrapper callback) isValid: false, reason: externalWay = EXTERNAL_WAY_NONE");
            return;
        }

        // Blocks the card for 30 minutes after a real clean: 30 * 60 * 1000 = 1,800,000 ms.
        if ((System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime()) < (30 * 60 * 1000)) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBackWrapper callback) isValid: false, reason: no clean less than 30 min");
            return;
        }

        if (!ConfigReader.getBoolean(true, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "Enable"})) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBackWrapper callback) isValid: false, reason: contentEnable = false");
            return;
        }

        // 只保留今天的展示时间，并统计今天的展示次数
        String displayTimes = JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
        // The stored list is emptied and rebuilt with today's entries only, so every check also
        // prunes older days. Each kept entry is prepended, which reverses the order. For example,
        // "t3,t2,t1" becomes "t1,t2,t3,", and String.split drops that trailing comma on the next
        // read.
        JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
        int todayDisplayCount = 0;
        if (!TextUtils.isEmpty(displayTimes)) {
            String[] split = displayTimes.split(",");
            for (String time : split) {
                boolean isSameDay = TimeUtils.isSameDay(System.currentTimeMillis(), Long.valueOf(time));
                if (isSameDay) {
                    todayDisplayCount++;
                    JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME",
                            time + "," + JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
                }
            }
        }
        // The check fails once today's count reaches the limit. With a limit of 2, it passes after
        // zero or one display today and fails after two.
        int oneDayLimit = ConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "DisplayCountLimitPerDay"});
        if (todayDisplayCount >= oneDayLimit) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBackWrapper callback) isValid: false, reason: todayDisplayCount = " + todayDisplayCount);
            return;
        }

        // performAction writes this key on every display, so it spaces cards by the configured
        // interval.
        long lastShowTime = JunkCleanPrefs.PrefsAccessor.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME");
        // Converts hours to milliseconds. For example, 3 * 60 * 60 * 1000 = 10,800,000.
        long intervalConfig = ConfigReader.getInt(3, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour"}) * 60 * 60 * 1000;
        if (System.currentTimeMillis() - lastShowTime < intervalConfig) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid(final CallBackWrapper callback) isValid: false, reason: Junk Type Content TimeInterval");
            return;
        }

        // The last check is an app cache scan, and its verdict comes from onSucceeded or onFailed.
        AppCacheScanner.Manager.getInstance().startScan(new AppCacheScanner.ScanCallback() {
            // The ignore list is read once, when this callback object is created, not when the
            // results arrive.
            private List<String> ignoredPackages = JunkCleanPrefs.getSystemJunkIgnoreList();

            @Override
            public void onSucceeded(List<HSAppSysCache> results) {
                // With no target, the largest non-ignored cache wins, and on ties the first one is
                // kept. cacheSize is reset first, so no value left by an earlier check carries
                // over.
                cacheSize = 0;
                if (TextUtils.isEmpty(targetPackage)) {
                    for (HSAppSysCache appCache : results) {
                        if (!ignoredPackages.contains(appCache.getPackageName())) {
                            if (cacheSize < appCache.getSize()) {
                                cacheSize = appCache.getSize();
                                targetPackage = appCache.getPackageName();
                            }
                        }
                    }
                } else {
                    // An ignored target, or one missing from the results, leaves cacheSize
                    // at zero.
                    if (!ignoredPackages.contains(targetPackage)) {
                        for (HSAppSysCache appCache : results) {
                            // There is no break, so if the package is listed more than once, the
                            // size of the last match is kept.
                            if (TextUtils.equals(targetPackage, appCache.getPackageName())) {
                                cacheSize = appCache.getSize();
                            }
                        }
                    }
                }

                // TriggerValue is multiplied by 1024 before the comparison. For example, 51200
                // gives 52,428,800, and a cache of exactly that size passes.
                if (cacheSize < ConfigReader.getInt(51200, new String[]{"Application", "ContentRecommendRule", "ExternalContent", "Junk", "AppsCreateJunk", "TriggerValue"}) * 1024) {
                    callback.onResult(false);
                    Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid() HSAppSysCacheManager.getInstance().startScanWithoutProgress() onSucceeded() isValid: false, reason: specificJunkSize: " + cacheSize);
                } else {
                    callback.onResult(true);
                    Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid() HSAppSysCacheManager.getInstance().startScanWithoutProgress() onSucceeded() isValid: true");
                }
            }

            @Override
            public void onFailed(int error, String failMsg) {
                // A failed scan counts as invalid. cacheSize keeps its earlier value, because only
                // onSucceeded resets it.
                callback.onResult(false);
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent checkValid() HSAppSysCacheManager.getInstance().startScanWithoutProgress() onFailed() isValid: false, reason: junk scan fail failMsg: " + failMsg);
            }
        });
    }

    /**
     * Shows the card in the way chosen by the last check, then records the display. An externalWay
     * outside 1 to 3 shows nothing, but the display time is still recorded.
     */
    private void performAction() {
        switch (externalWay) {
            case 1:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent action() externalWay: EXTERNAL_WAY_NOTIFICATION");
                ExternalNotificationActions.handleSendAction();
                showNotification();
                break;

            case 2:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent action() externalWay: EXTERNAL_WAY_ALERT");
                ExternalAlertActions.handleSendAction();
                showAlert();
                break;

            case 3:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalSpecificJunkFoundContent action() externalWay: EXTERNAL_WAY_BANNER");
                ExternalBannerActions.handleSendAction();
                showBanner();
                break;
            default:
        }

        String displayTimes = JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
        // Prepends the current time to the comma-separated list that checkValidity counts for the
        // daily limit. It also updates the last-shown time used by the interval check.
        JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_SPECIFIC_JUNK_FOUND_CONTENT_DISPLAY_TIME", System.currentTimeMillis() + "," + displayTimes);
        JunkCleanPrefs.PrefsAccessor.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());
    }

    /**
     * Builds a custom notification whose tap opens MainActivity on the junk screen, tagged with
     * the placement and the content name.
     */
    private void showNotification() {
        NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainIntent = new Intent(AppContext.getContext(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the top and
        // delivers this intent to it, instead of stacking a new instance.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
        mainIntent.putExtra("EXTRA_PLACEMENT_NAME", placement);
        mainIntent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalSpecificJunkFound");
        mainIntent.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
        mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
        mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_JunkExternalSpecificJunkFound");
        // The fixed request code together with FLAG_UPDATE_CURRENT makes a pending intent left by
        // an earlier card take these new extras.
        PendingIntent contentIntent = PendingIntent.getActivity(AppContext.getContext(), NOTIFICATION_ID, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationRemoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.jv);
        // The background image is decoded at 40 dp by 40 dp.
        Bitmap bgBmp = BitmapTint.decodeResource(AppContext.getContext(), R.drawable.dj, BitmapTint.dpToPx(40), BitmapTint.dpToPx(40));
        notificationRemoteViews.setImageViewBitmap(R.id.xo, bgBmp);
        Drawable drawable = AppIconLoader.getAppIcon(targetPackage);
        // If no icon is found, the icon view keeps whatever its layout defines.
        if (drawable != null) {
            Bitmap iconBitmap = BitmapTint.drawableToBitmap(drawable);
            notificationRemoteViews.setImageViewBitmap(R.id.cg, iconBitmap);
        }

        FormattedSize size = new FormattedSize(cacheSize);
        String appName = AppLabelCache.INSTANCE.getLabel(targetPackage);
        // A null or empty label becomes "", so indexOf then returns 0 and the span below covers no
        // characters.
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }

        String allText = AppContext.getContext().getString(R.string.a_x, appName, size.text);
        // The color span covers the first place the app name appears in the formatted text.
        int index = allText.indexOf(appName);
        SpannableString ss = new SpannableString(allText);
        ss.setSpan(new ForegroundColorSpan(0xFF4285F4), index, index + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationRemoteViews.setTextViewText(R.id.nq, ss);

        notificationRemoteViews.setOnClickPendingIntent(R.id.ju, contentIntent);
        Notification notification = NotificationBuilder.buildNotification(notificationRemoteViews, contentIntent, R.drawable.a17);

        // Cancelling first removes any earlier card with this id before the new one is posted.
        mNotificationManager.cancel(NOTIFICATION_ID);
        try {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } catch (SecurityException e) {
            // 忽略发送通知时的安全异常
        }

        // These events are logged even when notify threw and the exception was ignored.
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placement + "_JunkExternalSpecificJunkFound",
                "Placement_Content_Controller", placement + "_JunkExternalSpecificJunkFound_Notification");
        EventTracker.logTopicEvent("topic-1523342615701-158", "notification_view");
        EventTracker.logTopicEvent("topic-1540287176132-800", "push_sent");
    }

    /**
     * Inflates the banner and hands it to BannerWindowController. The close control only hides the
     * banner. The body hides it, opens MainActivity on the junk screen and logs a click.
     */
    private void showBanner() {
        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d6, null);
        ImageView iconBg = contentView.findViewById(R.id.xo);
        iconBg.setImageResource(R.drawable.dj);
        ImageView iconIv = contentView.findViewById(R.id.cg);
        iconIv.setVisibility(View.VISIBLE);
        // The icon is loaded by package name through the image request builder, while the
        // notification draws the app icon directly.
        ImageRequestFactory.buildImageRequest(AppContext.getContext()).load(targetPackage).into(iconIv);

        FormattedSize size = new FormattedSize(cacheSize);
        String appName = AppLabelCache.INSTANCE.getLabel(targetPackage);
        // As in the notification, a missing label becomes "" so that the span code below works.
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }

        String allText = AppContext.getContext().getString(R.string.a_x, appName, size.text);
        int index = allText.indexOf(appName);
        SpannableString ss = new SpannableString(allText);
        ss.setSpan(new ForegroundColorSpan(0xFF4285F4), index, index + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)contentView.findViewById(R.id.nq)).setText(ss);

        contentView.findViewById(R.id.hs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerWindowController.getInstance().hideBanner();
            }
        });
        contentView.findViewById(R.id.ju).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerWindowController.getInstance().hideBanner();

                // This intent carries no EXTRA_PLACEMENT_NAME or EXTRA_CONTENT_NAME. placement is
                // read when the click happens, so a later load or handleExit changes the value
                // sent.
                Intent mainIntent = new Intent(AppContext.getContext(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mainIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                mainIntent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                mainIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_JunkExternalSpecificJunkFound");
                AppContext.getContext().startActivity(mainIntent);
                ExternalBannerActions.handleClickAction();

                AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", placement + "_JunkExternalSpecificJunkFound",
                        "Placement_Content_Controller", placement + "_JunkExternalSpecificJunkFound_Banner");
                EventTracker.logTopicEvent("topic-1523342615701-158", "banner_click");
            }
        });
        BannerWindowController.getInstance().showBanner(contentView);
        // The view event is logged as soon as the banner is handed over, before any click.
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placement + "_JunkExternalSpecificJunkFound",
                "Placement_Content_Controller", placement + "_JunkExternalSpecificJunkFound_Banner");
        EventTracker.logTopicEvent("topic-1523342615701-158", "banner_view");
    }

    /**
     * Starts ExternalJunkAlertActivity with the colored description and the package name as
     * extras, and draws nothing here.
     */
    private void showAlert() {
        Intent intent = new Intent(AppContext.getContext(), ExternalJunkAlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_PLACEMENT_NAME", placement);
        intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalSpecificJunkFound");

        FormattedSize size = new FormattedSize(cacheSize);
        String appName = AppLabelCache.INSTANCE.getLabel(targetPackage);
        if (TextUtils.isEmpty(appName)) {
            // Falls back to the package name instead of "", unlike the notification and the
            // banner.
            appName = targetPackage;
        }

        String allText = AppContext.getContext().getString(R.string.a_x, appName, size.text);
        int index = allText.indexOf(appName);
        SpannableString ss = new SpannableString(allText);
        ss.setSpan(new ForegroundColorSpan(0xFF4285F4), index, index + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        intent.putExtra("EXTRA_JUNK_DESC_HEAD", ss);
        intent.putExtra("EXTRA_JUNK_PACKAGE_NAME", targetPackage);

        // The alert activity is started before the view is logged, so a throw from startActivity
        // skips the analytics.
        AppContext.getContext().startActivity(intent);

        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placement + "_JunkExternalSpecificJunkFound",
                "Placement_Content_Controller", placement + "_JunkExternalSpecificJunkFound_Alert");
        EventTracker.logTopicEvent("topic-1523342615701-158", "alert_view");
    }

    /**
     * Internal result hook, so that checkValidity can serve the callbacks of both public check
     * methods.
     */
    interface ValidityWrapperCallback {
        void onResult(boolean isValid);
    }

}
