/*
 * Decides whether a "junk found" prompt may be shown, then shows it as a full-screen alert, a
 * floating banner or a status-bar notification. setCallback runs a chain of gates: the settings
 * switch, a delivery way, 30 minutes since the last clean, a remote enable flag, a daily display
 * cap and a gap since any junk-type content was shown. It ends with a junk scan whose total size
 * must reach a threshold. It stores the chosen way and the scanned size in fields that refresh
 * reads later, so setCallback must run before refresh. refresh records each display in
 * preferences, and the next check reads those records.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public final class ExternalJunkFoundContent implements AdRefresher {

    /**
     * Set by every setCallback call once the settings switch is on, and read by refresh to pick
     * alert (2), banner (3) or notification (1); -1 is the "none" value rejected in setCallback.
     */
    private int externalWay;
    /**
     * Written only by the scan listener in setCallback and formatted into the text of all three
     * display forms, so refresh shows 0 if no scan result has arrived yet.
     */
    long totalJunkSize;

    @Override
    public final void setCallback(final RefreshCallback callback) {
        Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed()");

        // Each rejecting branch calls callback.onResult(false) once and returns without touching
        // the scanner, so cheap checks run before the scan.
        if (!CallAssistantManager.isNotificationJunkOpen(AppContext.getContext())) {
            callback.onResult(false);
            Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() isValid: false, reason: Setting switch is closed");
        } else {
            externalWay = ExternalControlUtils.fetchValidExternalWay();
            if (externalWay == -1) {
                callback.onResult(false);
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() isValid: false, reason: externalWay = ExternalControlConstant.EXTERNAL_WAY_NONE");
            } else if (System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime() < 30 * 60 * 1000) {
                callback.onResult(false);
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() isValid: false, reason: no clean less than 30 min");
            } else {
                // The remote config value defaults to true when the key path is absent, so the
                // content is on unless it is switched off.
                boolean contentEnable = ConfigReader.getBoolean(true, "Application", "ContentRecommendRule" ,"ExternalContent", "Junk", "AllJunk", "Enable");
                if (!contentEnable) {
                    callback.onResult(false);
                    Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() isValid: false, reason: contentEnable = false");
                } else {
                    // The stored value is a comma-separated list of millisecond timestamps. It is
                    // read, the key is cleared, and then only today's entries are written back,
                    // which prunes older days on each check.
                    String displayTimes = JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                    JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", "");
                    int todayDisplayCount = 0;
                    // Keep only today's display records and count them
                    if (!TextUtils.isEmpty(displayTimes)) {
                        String[] displayTimeStrings = displayTimes.split(",");
                        for (String record : displayTimeStrings) {
                            if (TimeUtils.isSameDay(System.currentTimeMillis(), Long.valueOf(record).longValue())) {
                                // Each kept record is prepended to what is stored so far, so the
                                // order reverses: "300,200,100" with 300 and 200 from today
                                // becomes "200,300". Order does not matter because only the count
                                // is used.
                                JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", record + "," + JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
                                todayDisplayCount++;
                            }
                        }
                    }
                    // The default limit is 2, and the test is >=, so with two displays already
                    // today a third is refused.
                    int perDayCountLimit = ConfigReader.getInt(2, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AllJunk", "DisplayCountLimitPerDay");
                    if (todayDisplayCount >= perDayCountLimit) {
                        callback.onResult(false);
                        Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() isValid: false, reason: todayDisplayCount = " + todayDisplayCount);
                    } else {
                        // This key is also written by the long-time-no-clean content, so showing
                        // either junk-type prompt delays both.
                        long lastJunkTypeContentDisplayTime = JunkCleanPrefs.PrefsAccessor.getLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME");
                        int junkTypeDeltaTime = ConfigReader.getInt(3, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "TimeIntervalInHour");
                        // With the default of 3 hours, deltaTime is 3 * 3,600,000 = 10,800,000 ms;
                        // a prompt of either junk type within that window blocks this one.
                        long deltaTime = junkTypeDeltaTime * 60 * 60 * 1000;
                        if (System.currentTimeMillis() - lastJunkTypeContentDisplayTime < deltaTime) {
                            callback.onResult(false);
                            Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() isValid: false, reason: Junk Type Content TimeInterval");
                        } else
                            // Validity depends on the scanned junk size
                            JunkScanManager.getInstance().addListener(new JunkScanManager.ScanListener() {
                                @Override
                                public void onResultChanged(ScanCache result) {
                                    // The size is kept in the field so refresh can show the same
                                    // number that passed the threshold.
                                    totalJunkSize = result.getSummary().getTotalSize();
                                    // The threshold is the config value times 1024; with the
                                    // default 100 that is 102,400, and a total of 102,399 gives
                                    // false while 102,400 gives true.
                                    if (totalJunkSize < ConfigReader.getInt(100, "Application", "ContentRecommendRule", "ExternalContent", "Junk", "AllJunk", "TriggerValue") * 1024) {
                                        callback.onResult(false);
                                        Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() Sweeper.getInstance().startScan() onSuccess() isValid: false, reason: totalJunkSize = " + totalJunkSize);
                                    } else {
                                        callback.onResult(true);
                                        Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent checkValidDelayed() Sweeper.getInstance().startScan() onSuccess() isValid: true");
                                    }
                                }

                                @Override
                                public void onProgressChanged(JunkScanManager.ScanProgress progress) {
                                }
                            });
                    }
                }
            }
        }
    }

    @Override
    public final void refresh() {
        // The way is whatever the most recent setCallback stored; any value other than 1, 2 or 3
        // shows nothing but still falls through to the display bookkeeping at the end.
        switch (externalWay) {
            case 2:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent actForUserPresentDelayed() externalWay: EXTERNAL_WAY_ALERT");
                // The send action is recorded before the activity starts, and the banner and
                // notification branches do the same with their own action classes.
                ExternalAlertActions.handleSendAction();

                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK; the other flags reuse an existing instance at the top
                // instead of stacking a new one.
                Intent intent = new Intent(AppContext.getContext(), ExternalJunkAlertActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                intent.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent.putExtra("EXTRA_CONTENT_NAME", "JunkExternalJunkFound");
                // The same formatted text is passed into the string resource and then searched
                // for, so the colour span covers exactly the size inside the sentence.
                FormattedSize junkSizeText1 = new FormattedSize(totalJunkSize);
                String desc1 = AppContext.getContext().getString(R.string.qv, junkSizeText1.text);
                int junkTextStartIndex = desc1.indexOf(junkSizeText1.text);
                SpannableString junkDescSS1 = new SpannableString(desc1);
                // The span runs from the first occurrence of the size text for its full length;
                // for example, size text "12 MB" found at index 6 colours characters 6 to 10 (end
                // index 11, exclusive).
                junkDescSS1.setSpan(new ForegroundColorSpan(0xFF4285F4), junkTextStartIndex, junkTextStartIndex + junkSizeText1.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A SpannableString is passed as a CharSequence extra, so the receiving activity
                // gets the coloured head text; the sub text is a plain string.
                intent.putExtra("EXTRA_JUNK_DESC_HEAD", junkDescSS1);
                intent.putExtra("EXTRA_JUNK_DESC_SUB", AppContext.getContext().getString(R.string.g4));
                AppContext.getContext().startActivity(intent);

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Viewed",
                        "Placement_Content",
                        "UserPresentDelayed" + "_" + "JunkExternalJunkFound",
                        "Placement_Content_Controller",
                        "UserPresentDelayed" + "_" + "JunkExternalJunkFound" + "_" + "Alert"
                );
                EventTracker.trackEvent("topic-1523342615701-158", "alert_view");

                break;
            case 3:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent actForUserPresentDelayed() externalWay: EXTERNAL_WAY_BANNER");

                ExternalBannerActions.handleSendAction();

                // Inflating with a null parent means the view has no layout parameters from a
                // parent; the banner controller receives it as a detached view.
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.d5, null);
                ((ImageView) view.findViewById(R.id.xo)).setImageResource(R.drawable.c9);
                TextView t1 = (TextView) view.findViewById(R.id.nq);
                FormattedSize junkSizeText = new FormattedSize(totalJunkSize);
                String desc = AppContext.getContext().getString(R.string.qv, junkSizeText.text);
                int junkTextStartIndex1 = desc.indexOf(junkSizeText.text);
                SpannableString junkDescSS = new SpannableString(desc);
                junkDescSS.setSpan(new ForegroundColorSpan(0xFF4285F4), junkTextStartIndex1, junkTextStartIndex1 + junkSizeText.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                t1.setText(junkDescSS);
                ((TextView) view.findViewById(R.id.nr)).setText(AppContext.getContext().getString(R.string.g4));
                // This view only hides the banner, with no navigation or click analytics.
                view.findViewById(R.id.hs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerWindowController.getInstance().hideBanner();
                    }
                });
                // The main click target hides the banner first, then opens MainActivity with
                // extras that route it to the junk function and tag the origin as an external
                // push.
                view.findViewById(R.id.ju).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerWindowController.getInstance().hideBanner();

                        Intent j = new Intent(AppContext.getContext(), MainActivity.class);
                        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        j.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                        j.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                        j.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed" + "_" + "JunkExternalJunkFound");
                        AppContext.getContext().startActivity(j);

                        ExternalBannerActions.handleClickAction();

                        AnalyticsReporter.logEventWithParams(
                                "External_Content_Clicked",
                                "Placement_Content",
                                "UserPresentDelayed" + "_" + "JunkExternalJunkFound",
                                "Placement_Content_Controller",
                                "UserPresentDelayed" + "_" + "JunkExternalJunkFound" + "_" + "Banner"
                        );
                        EventTracker.trackEvent("topic-1523342615701-158", "banner_click");
                    }
                });
                // The banner is shown after both listeners are attached, so a tap can never reach
                // a view without its handler.
                BannerWindowController.getInstance().showBanner(view);

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Viewed",
                        "Placement_Content",
                        "UserPresentDelayed" + "_" + "JunkExternalJunkFound",
                        "Placement_Content_Controller",
                        "UserPresentDelayed" + "_" + "JunkExternalJunkFound" + "_" + "Banner"
                );
                EventTracker.trackEvent("topic-1523342615701-158", "banner_view");

                break;
            case 1:
                Logger.log("EXTERNAL_RR_CONTENT", "ExternalJunkFoundContent actForUserPresentDelayed() externalWay: EXTERNAL_WAY_NOTIFICATION");

                ExternalNotificationActions.handleSendAction();

                NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent5 = new Intent(AppContext.getContext(), MainActivity.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent5.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                intent5.putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed");
                intent5.putExtra("EXTRA_CONTENT_NAME", "JunkExternalJunkFound");
                intent5.putExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", true);
                intent5.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent5.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", "UserPresentDelayed_JunkExternalJunkFound");
                // The request code matches the notification id 803007, and FLAG_UPDATE_CURRENT
                // keeps an existing PendingIntent with that code but replaces its extras with
                // these.
                PendingIntent pd1 = PendingIntent.getActivity(AppContext.getContext(), 803007, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews rv = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.ju);

                rv.setImageViewBitmap(R.id.xo, BitmapTint.getBitmap(AppContext.getContext(), R.drawable.tv,
                        BitmapTint.dpToPx(40), BitmapTint.dpToPx(40)));

                FormattedSize junkSizeText2 = new FormattedSize(totalJunkSize);
                String desc2 = AppContext.getContext().getString(R.string.qv, junkSizeText2.text);
                int junkTextStartIndex2 = desc2.indexOf(junkSizeText2.text);
                SpannableString junkDescSS2 = new SpannableString(desc2);
                junkDescSS2.setSpan(new ForegroundColorSpan(0xFF4285F4), junkTextStartIndex2, junkTextStartIndex2 + junkSizeText2.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rv.setTextViewText(R.id.nq, junkDescSS2);
                rv.setTextViewText(R.id.nr, AppContext.getContext().getString(R.string.g4));
                // The same PendingIntent is used both for the layout's clickable view and as the
                // notification's content intent in buildNotification.
                rv.setOnClickPendingIntent(R.id.ju, pd1);
                Notification notification = NotificationBuilder.buildNotification(rv, pd1, R.drawable.a17);
                // Cancelling the previous notification with this id first makes the new one post
                // fresh rather than silently updating an old entry.
                nm.cancel(803007);
                try {
                    // A SecurityException from notify is swallowed, so the analytics below and the
                    // display record at the end of refresh still run when posting fails.
                    nm.notify(803007, notification);
                } catch (SecurityException ignore) {

                }

                AnalyticsReporter.logEventWithParams(
                        "External_Content_Viewed",
                        "Placement_Content",
                        "UserPresentDelayed" + "_" + "JunkExternalJunkFound",
                        "Placement_Content_Controller",
                        "UserPresentDelayed" + "_" + "JunkExternalJunkFound" + "_" + "Notification"
                );

                EventTracker.trackEvent("topic-1523342615701-158", "notification_view");
                // Only the notification branch logs this second push_sent event in addition to the
                // view event.
                EventTracker.trackEvent("topic-1540287176132-800", "push_sent");
                break;
            default:
                break;
        }

        // The new timestamp is prepended to the list that setCallback pruned, so the next check
        // counts this display toward today's cap.
        JunkCleanPrefs.PrefsAccessor.putString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", System.currentTimeMillis() + "," + JunkCleanPrefs.PrefsAccessor.getString("PREF_EXTERNAL_JUNK_FOUND_CONTENT_DISPLAY_TIME", ""));
        // Updating the shared junk-type time starts the TimeIntervalInHour gap for this content
        // and for the long-time-no-clean content.
        JunkCleanPrefs.PrefsAccessor.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public final String getContentKey() {
        // A constant key; the same string appears as the content name in the intents and analytics
        // above.
        return "JunkExternalJunkFound";
    }

}
