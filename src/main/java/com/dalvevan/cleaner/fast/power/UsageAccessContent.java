/*
 * Offers the usage-access prompt through three hooks: the app-launch hook opens
 * AppLaunchPermissionActivity in its usage-access form, and the two back-navigation hooks show one
 * dialog under different placement names. isValid decides eligibility from remote config, the
 * counters in the optimizer_usage_access_content store, and whether usage access is already
 * granted.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public final class UsageAccessContent implements AppLaunchListener, DoneBackContent, MainBackListener {
    @Override
    public final String getContentKey() {
        return "UsageAccess";
    }

    @Override
    public final boolean isValid() {
        // Returns false at the first failed check, in this order: config switch (default off),
        // display count, hour interval, click count, access already granted.
        if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "Enable"})) {
            Logger.debug("RR_CONTENT", "UsageAccessContent isValid() false reason: is not enabled in config");
            return false;
        }
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
        int hasPromotedCount = prefs.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0);
        // The default limit of 0 fails even a fresh count (0 >= 0), so the prompt can show only
        // when config sets a positive limit; with a limit of 3, a count of 3 fails.
        if (hasPromotedCount >= RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "DisplayCountLimit"})) {
            Logger.debug("RR_CONTENT", "UsageAccessContent isValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            return false;
        }

        long lastPromotedTime = prefs.getLong("USAGE_ACCESS_LAST_PROMOTED_TIME");
        // Configured in hours, compared in milliseconds
        long timeInterval = (long) (RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
        // With the default 8.0 hours the interval is 8 * 3,600,000 = 28,800,000 ms; a prompt shown
        // 5 hours ago (18,000,000 ms) still fails.
        if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
            Logger.debug("RR_CONTENT", "UsageAccessContent isValid() Because of the Interval Time,Return false!");
            return false;
        }

        int hasClickedCount = prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0);
        if (hasClickedCount >= RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "UsageAccess", "ClickCountLimit"})) {
            Logger.debug("RR_CONTENT", "UsageAccessContent isValid() Because of hasClickedCount is more than maxClickCount,Return false!");
            return false;
        }

        // Granted access ends eligibility whatever the counters say.
        if (PermissionManager.hasUsageStatsAccess()) {
            Logger.debug("RR_CONTENT", "UsageAccessContent isValid() Because of Accessibility is already get,Return false!");
            return false;
        }
        Logger.debug("RR_CONTENT", "UsageAccessContent isValid() Return true!");
        return true;
    }

    @Override
    public final boolean isValidForPlacement(String str) {
        return isValid();
    }

    @Override
    public final void onAppLaunch(ToolbarActivity activity) {
        // false selects the usage-access type, and that activity records the display and the click
        // itself.
        AppLaunchPermissionActivity.launch(activity, false, "AppLaunchFull");
    }

    @Override
    public final void onShow(ToolbarActivity activity) {
        final String placement = "MainBackLauncher";
        activity.showDialog(createDialog(activity, placement));
    }

    @Override
    public final void show(ToolbarActivity activity) {
        final String placement = "DoneBackMain";
        activity.showDialog(createDialog(activity, placement));
    }

    /**
     * Records the display while building, before the dialog is shown. Both the allow and the close
     * button dismiss it, and the dismiss listener stops the flash however it was closed.
     */
    private BaseDialog createDialog(final ToolbarActivity activity, final String placement) {
        View dialogContainer = View.inflate(activity, R.layout.ie, null);
        final BaseDialog dialog = new BaseDialog.AlertDialogBuilder(activity).setView(dialogContainer).create();
        TextView title = (TextView) dialogContainer.findViewById(R.id.ll);
        title.setText(R.string.j6);

        final FlashButton allowAccessButton = dialogContainer.findViewById(R.id.lc);
        allowAccessButton.setRepeatCount(10);
        allowAccessButton.startFlash();
        allowAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.debug("RR_CONTENT", "UsageAccessContent createContentViewStyleSix() Button is clicked");
                // Passes no callback, and dismisses the dialog right after the request.
                UsageAccessHelper.requestUsageAccess(null, placement);
                dialog.dismiss();
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", placement + "_UsageAccess");
            }
        });

        dialogContainer.findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                allowAccessButton.isFlashing = false;
            }
        });
        UsageAccessHelper.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placement + "_UsageAccess");
        return dialog;
    }

}
