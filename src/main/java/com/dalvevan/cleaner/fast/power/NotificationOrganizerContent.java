/*
 * Offers the notification organizer as recommended content in a dialog. isValidToShow decides from
 * API level, remote config and promotion counters stored in preferences whether to offer it. show
 * and onShow both inflate the promo view through createContentView and differ only in the
 * placement string and in whether the host intent is tagged. That placement string is passed on to
 * the launch, analytics and view-recording calls. The flashButton field holds the button of the
 * latest view, so a new view or a dismissal can stop the previous flash.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public final class NotificationOrganizerContent implements AppLaunchListener, DoneBackContent, MainBackListener {
    /**
     * Button of the most recently created content view; set back to null once its dialog is
     * dismissed through the listener.
     */
    FlashButton flashButton;

    @Override
    public String getContentKey() {
        return "NotificationOrganizer";
    }

    @Override
    public void onAppLaunch(ToolbarActivity activity) {
        activity.startActivity(new Intent(activity, OrganizerAppLaunchActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean isValidToShow() {
        boolean result = false;
        // On API levels below 18, result stays false and config is not read.
        if (Build.VERSION.SDK_INT >= 18) {
            if (!ConfigReader.getValue(false,
                    new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "Enable"})) {
                Logger.debug("RR_CONTENT", "OrganizerContent isValidInner() result = false. reason: is not enabled in config");
            } else {
                result = true;
                PreferenceStore store = PreferenceStore.open(AppContext.getContext(), "optimizer_notification_organizer_content");
                int promotedCount = store.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
                long lastPromotedTime = store.getLong("ORGANIZER_LAST_PROMOTED_TIME");
                int clickedCount = store.getInt("ORGANIZER_CLICKED_COUNT", 0);
                int maxDisplayCount = ConfigReader.getValue(0, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "DisplayCountLimit"});
                // Config gives hours as a float, converted to milliseconds; e.g. the default 8.0
                // becomes 8 × 60 × 60 × 1000 = 28,800,000 ms.
                long timeIntervalMillis = (long) (ConfigReader.getValue(8.0f, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "TimeIntervalInHour"}) * 60.0f * 60.0f * 1000.0f);
                int maxClickCount = ConfigReader.getValue(2, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "ClickCountLimit"});
                // Checks run in order and the first that matches rejects; with the config default
                // limit of 0 and no stored count, 0 >= 0 already rejects.
                if (promotedCount >= maxDisplayCount) {
                    result = false;
                } else if (System.currentTimeMillis() - lastPromotedTime < timeIntervalMillis) {
                    result = false;
                } else if (clickedCount >= maxClickCount) {
                    result = false;
                } else if (NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext()) && NotificationCounter.isAuthorized()) {
                    result = false;
                }
                // Millisecond values are divided by 3,600,000 so the log shows whole hours.
                Logger.debug("RR_CONTENT", "OrganizerContent isValidInner(), result = " + result + ", maxDisplayCount = " + maxDisplayCount + ", timeInterval = " + (timeIntervalMillis / 3600000) + ", maxClickCount = " + maxClickCount + ", hasPromotedCount = " + promotedCount + ", lastPromoteTime = " + ((System.currentTimeMillis() - lastPromotedTime) / 3600000) + " hours ago, hasClickedCount = " + clickedCount);
            }
        }
        return result;
    }

    @Override
    public boolean isValidForPlacement(String placementName) {
        // The placement name does not affect eligibility.
        return isValidToShow();
    }

    @Override
    public void show(final ToolbarActivity activity) {
        // Tags the host activity's intent with the Recommend origin before the dialog opens.
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.putExtra("EXTRA_ORIGIN_NAME", "Recommend");
        }
        // Dismisses the dialog, stops the flash and clears the field, so a later dialog starts
        // with no stale button.
        showDialog(activity, createContentView(new ContentListener2() {
            @Override
            public void onEvent(String event) {
                activity.dismissDialog();
                if (flashButton != null) {
                    flashButton.flashing = false;
                    flashButton = null;
                }
            }
        }, "DoneBackMain"));
    }

    @Override
    public void onShow(final ToolbarActivity activity) {
        // Same flow as show, but for the back-to-launcher placement and without tagging the host
        // intent.
        showDialog(activity, createContentView(new ContentListener2() {
            @Override
            public void onEvent(String event) {
                activity.dismissDialog();
                if (flashButton != null) {
                    flashButton.flashing = false;
                    flashButton = null;
                }
            }
        }, "AppBackLauncher"));
    }

    private View createContentView(ContentListener2 contentListener, String dialogTitle) {
        Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleSix()");
        // Inflated with no parent; the dialog builder receives the view and attaches it.
        View inflate = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ig, null);
        // Stops any earlier button's flash before the field is overwritten, so only one button
        // flashes at a time.
        if (flashButton != null) {
            flashButton.flashing = false;
        }
        flashButton = (FlashButton) inflate.findViewById(R.id.lc);
        // A repeat count of 10 is set before the flash starts.
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("RR_CONTENT", "OrganizerContent createContentViewStyleSix() Button is clicked");
                // The same listener and placement go to the launcher, and the click is logged as
                // placement_key, e.g. DoneBackMain_NotificationOrganizer.
                OrganizerLauncher.launchOrganizer(contentListener, dialogTitle);
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", dialogTitle + "_" + getContentKey());
            }
        });
        inflate.findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fired here with the content key as the event; a null listener
                // makes this view do nothing.
                if (contentListener != null) {
                    contentListener.onEvent(getContentKey());
                }
            }
        });
        // The view is recorded as viewed when it is built, before the dialog is shown.
        OrganizerLauncher.recordContentViewed(dialogTitle);
        return inflate;
    }

    /**
     * Wraps the view in the app's alert dialog builder and hands the built dialog to the activity
     * to show.
     */
    private static void showDialog(ToolbarActivity activity, View contentView) {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        builder.setView(contentView);
        builder.create();
        activity.showDialog(builder.build());
    }
}
