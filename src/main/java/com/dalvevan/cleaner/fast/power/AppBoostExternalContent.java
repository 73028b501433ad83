/*
 * Decides whether a boost prompt about memory-using apps may be shown, and then shows it.
 * setCallback runs a fixed chain of checks, each able to report false and stop: the settings
 * switch, an available delivery channel, a 30-minute gap, the config enable flag, a configured
 * hourly interval and a daily display cap. A memory scan must then find at least TriggerNumber
 * apps. On success, the apps, the channel and the next display count are left in fields that
 * refresh later consumes. refresh posts a notification, an alert activity or a floating banner,
 * saves the count and time, and empties the app list.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.RobotoMediumButton;

import java.util.ArrayList;
import java.util.List;

public final class AppBoostExternalContent implements AdRefresher{
    /**
     * Filled by a successful scan in setCallback and emptied at the end of every refresh. addAll
     * appends, so two successful checks with no refresh in between leave both results in the list.
     */
    List<HSAppMemory> appList = new ArrayList<>();
    /**
     * Channel chosen by setCallback: 1 notification, 2 alert activity, 3 banner, and -1 means
     * none. Before any check runs it is 0, which refresh ignores.
     */
    private int externalWay;
    /**
     * Already incremented for the pending display by setCallback. Only recordDisplay writes it
     * back to preferences, so a check or scan that fails after the increment leaves the stored
     * count unchanged.
     */
    private int displayCount;

    @Override
    public final void refresh() {
        switch (externalWay) {
            case 1:
                ExternalNotificationActions.handleSendAction();
                // The count and time are stored before the notification is posted, so they are
                // saved even if posting throws.
                recordDisplay("UserPresentDelayed", "Notification");

                NotificationManager notificationManager2 = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                Intent maintent2 = new Intent(AppContext.getContext(), MainActivity.class);
                maintent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                maintent2.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                maintent2.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                maintent2.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                maintent2.putExtra("EXTRA_CONTENT_NAME", "BoostExternalUserPresentAppBoost");
                maintent2.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                maintent2.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_" + "BoostExternalUserPresentAppBoost");

                // The request code matches the notification id; FLAG_UPDATE_CURRENT replaces the
                // extras of an existing pending intent with that code instead of keeping stale
                // ones.
                PendingIntent contentPendingIntent =
                        PendingIntent.getActivity(AppContext.getContext(), 803018, maintent2, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews remoteView = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.jv);

                remoteView.setImageViewBitmap(R.id.xo, BitmapTint.createBitmap(AppContext.getContext(), R.drawable.tw, BitmapTint.dpToPx(AppContext.getContext(), 40), BitmapTint.dpToPx(AppContext.getContext(), 40)));
                String countText = buildCountText();
                remoteView.setTextViewText(R.id.nq, countText);
                remoteView.setTextViewText(R.id.ju, AppContext.getContext().getString(R.string.lz));
                // The button inside the custom view fires the same pending intent that is passed
                // to the notification builder.
                remoteView.setOnClickPendingIntent(R.id.ju, contentPendingIntent);

                Notification notification = NotificationBuilder.buildNotification(remoteView, contentPendingIntent, R.drawable.a18);
                // Cancelling the same id first removes any earlier copy before the new one is
                // posted.
                notificationManager2.cancel(803018);
                // A SecurityException from notify is caught and ignored, so the tracking calls and
                // the list clearing below still run.
                try {
                    notificationManager2.notify(803018, notification);
                } catch (SecurityException ex) {
                }

                EventTracker.trackEvent("topic-1523342615701-158", "notification_view");
                EventTracker.trackEvent("topic-1540287176132-800", "push_sent");
                break;
            case 2:
                ExternalAlertActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Alert");
                Intent intent = new Intent(AppContext.getContext(), AppBoostAlertActivity.class);
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The cast relies on appList being the ArrayList created at its declaration;
                // AppBoostAlertActivity reads the list back under the same key.
                intent.putParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST", (ArrayList<HSAppMemory>) appList);
                AppContext.getContext().startActivity(intent);

                EventTracker.trackEvent("topic-1523342615701-158", "alert_view");
                break;
            case 3:
                ExternalBannerActions.handleSendAction();
                recordDisplay("UserPresentDelayed", "Banner");
                showBanner("UserPresentDelayed");

                break;
            default:
                break;
        }
        // Runs for every channel, including an unknown one, so the next setCallback starts from an
        // empty list.
        appList.clear();
    }

    /**
     * Logs the view under placement_contentKey plus the channel name. It then saves the count and
     * the current time in the store that setCallback reads for its interval and daily-cap checks.
     */
    private void recordDisplay(String placement, String controllerName) {
        AnalyticsReporter.logEventWithParams("External_Content_Viewed", "Placement_Content", placement + "_" + getContentKey(), "Placement_Content_Controller", placement + "_" + getContentKey() + "_" + controllerName);

        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.getContext(), "optimizer_boost_external_content");
        preferenceStore.putInt("PREF_KEY_APP_BOOST_DISPLAY_COUNT", displayCount);
        preferenceStore.putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    private void showBanner(final String placement) {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d4, null);
        ((ImageView) rootView.findViewById(R.id.el)).setImageResource(R.drawable.l6);
        ((TextView) rootView.findViewById(R.id.ej)).setText(buildCountText());
        ((TextView) rootView.findViewById(R.id.ek)).setVisibility(View.GONE);
        AppCompatImageView[] appIcons = new AppCompatImageView[5];
        appIcons[0] = (AppCompatImageView) rootView.findViewById(R.id.e_);
        appIcons[1] = (AppCompatImageView) rootView.findViewById(R.id.ea);
        appIcons[2] = (AppCompatImageView) rootView.findViewById(R.id.eb);
        appIcons[3] = (AppCompatImageView) rootView.findViewById(R.id.ec);
        appIcons[4] = (AppCompatImageView) rootView.findViewById(R.id.ed);
        // Example: with 6 apps, slots 0 to 3 get the first four icons and the check below shows
        // slot 4. With exactly 4 apps, the loop ends normally and the check below leaves slot 4
        // alone.
        int size = appList.size();
        for (int i = 0; i < 4; i++) {
            if (i < size) {
                appIcons[i].setVisibility(View.VISIBLE);
                ImageRequestFactory.buildImageRequest(AppContext.getContext())
                        .load(appList.get(i).getPackageName())
                        .into(appIcons[i]);
            } else {
                appIcons[4].setVisibility(View.VISIBLE);
                break;
            }
        }
        if (size > 4) {
            appIcons[4].setVisibility(View.VISIBLE);
        }
        // This view only hides the banner; the button below also logs the click and opens
        // MainActivity.
        rootView.findViewById(R.id.ef).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerWindowController.getInstance().hideBanner();
            }
        });
        RobotoMediumButton button = (RobotoMediumButton) rootView.findViewById(R.id.eg);
        button.setText(R.string.lz);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerWindowController.getInstance().hideBanner();
                ExternalBannerActions.handleClickAction();
                AnalyticsReporter.logEventWithParams("External_Content_Clicked", "Placement_Content", placement + "_" + getContentKey(), "Placement_Content_Controller", placement + "_" + getContentKey() + "_Banner");

                Intent maintent2 = new Intent(AppContext.getContext(), MainActivity.class);
                maintent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                maintent2.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                maintent2.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                maintent2.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "BoostExternalUserPresentAppBoost");
                AppContext.getContext().startActivity(maintent2);

                EventTracker.trackEvent("topic-1523342615701-158", "banner_click");
            }
        });
        BannerWindowController.getInstance().showBanner(rootView);

        EventTracker.trackEvent("topic-1523342615701-158", "banner_view");
    }

    @Override
    public final void setCallback(final RefreshCallback callback) {
        // Each failed check reports false once and returns. Otherwise, the single result comes
        // later from one of the scan callbacks.
        final ValidityCallback validityCallback = new ValidityCallback() {
            @Override
            public void onResult(final boolean isValid) {
                callback.onResult(isValid);
            }
        };

        if (!CallAssistantManager.isNotificationBoostOpen(AppContext.getContext())) {
            Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() Setting switch is closed , result is false, Return");
            validityCallback.onResult(false);
            return;
        }

        // Assigned before the remaining checks, so a later failure still leaves the new channel in
        // the field.
        externalWay = ExternalControlUtils.fetchValidExternalWay();
        if (externalWay == -1) {
            Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid()  ExternalControlUtils.fetchValidExternalWay() = NONE, result is false, Return");
            validityCallback.onResult(false);
            return;
        }

        // 重复展示间隔
        final long lastDisplayTime = LastDisplayTracker.getLastDisplayTime();
        // 30 * 60 * 1000 = 1,800,000 ms. This gap uses LastDisplayTracker's time, while the hourly
        // interval below uses the time saved by recordDisplay.
        if (System.currentTimeMillis() - lastDisplayTime < 30 * 60 * 1000) {
            Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() content has showed in 30 minutes, result is false, Return");
            validityCallback.onResult(false);
            return;
        }

        // The default false means a missing config entry disables this content.
        if (!ConfigReader.getBoolean(false,"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "Enable")) {
            Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() content is not enabled in config, result is false, Return");
            validityCallback.onResult(false);
            return;
        }

        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.getContext(), "optimizer_boost_external_content");
        // 取出上次展示时间和当前已展示次数
        final long lastDisplayedTime = preferenceStore.getLong("PREF_KEY_LAST_DISPLAY_TIME");
        displayCount = preferenceStore.getInt("PREF_KEY_APP_BOOST_DISPLAY_COUNT", 0);
        // 已展示时间
        long timeDistance = System.currentTimeMillis() - lastDisplayedTime;

        int timeIntervalInHour = ConfigReader.getInt(0,"Application", "ContentRecommendRule", "ExternalContent", "Boost", "TimeIntervalInHour");
        // Example: with TimeIntervalInHour set to 2, the limit is 7,200,000 ms, so a display 1
        // hour ago (3,600,000 ms) blocks this one. With the default 0, only a distance of zero or
        // less blocks.
        if (timeDistance <= timeIntervalInHour * 60 * 60 * 1000) {
            Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() content is limited by TimeIntervalInHour, result is false, Return");
            validityCallback.onResult(false);
            return;

        }

        int displayCountLimitPerDay = ConfigReader.getInt(0,"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "DisplayCountLimitPerDay");
        // Daily cap: when TimeUtils.isSameDay matches the last saved display, the count must be
        // below DisplayCountLimitPerDay and is then incremented; otherwise it restarts at 1.
        // Example with limit 3: a stored 2 becomes 3 and passes, while a stored 3 fails. With the
        // default limit 0, every check on the same day as the last display fails.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), lastDisplayedTime)) {
            if (displayCount >= displayCountLimitPerDay) {
                Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid()  displayCount >= maxDisplayCount, result is false, Return! ");
                validityCallback.onResult(false);
                return;
            } else {
                displayCount++;
            }
        } else {
            displayCount = 1;
        }


        // With the default 0, any successful scan passes, even an empty one.
        final int triggerNumber = ConfigReader.getInt(0,"Application", "ContentRecommendRule", "ExternalContent", "Boost", "RestartApps", "TriggerNumber");

        // The filter is set before startScan so that this scan uses it.
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
        MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryListener() {
            @Override
            public void onSucceeded(final List<HSAppMemory> list, final long totalSize) {
                if (list.size() >= triggerNumber) {
                    Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() result = true. ");
                    // The apps are stored before true is reported, so refresh can show them and
                    // pass them on.
                    appList.addAll(list);
                    validityCallback.onResult(true);
                } else {
                    Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() restart apps size is lower to mixRestartAppCount, result is false, Return! ");
                    validityCallback.onResult(false);
                }
            }

            @Override
            public void onFailed(final int i, final String s) {
                Logger.log("EXTERNAL_RR_CONTENT", "AppBoostExternalContent isContentValid() getAppList is onFailed, result is false, Return ");
                validityCallback.onResult(false);
            }
        });
    }

    @Override
    public final String getContentKey() {
        // The same literal is also written out in intent extras and event names in this class and
        // in AppBoostAlertActivity, so a change here must be made there too.
        return "BoostExternalUserPresentAppBoost";
    }

    /**
     * Formats the app count into the R.string.m0 template, as the alert dialog does, and colors
     * the first place the count's digits appear. Example: 5 apps gives countStr "5". If no match
     * is found, the text is left unmarked.
     */
    private String buildCountText() {
        int size = appList.size();
        String textToHL = String.format(AppContext.getContext().getResources().getString(R.string.m0), size);
        String countStr = String.valueOf(size);
        int start = textToHL.indexOf(countStr);
        SpannableString spannableString = new SpannableString(textToHL);
        if (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(AppContext.getContext().getResources().getColor(R.color.ia)), start, start + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString.toString();
    }

    /**
     * One-method callback that setCallback wraps around the caller's RefreshCallback.
     */
    interface ValidityCallback {
        void onResult(final boolean isValid);
    }
}
