package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.view.View;

import com.bridazo.test.view.FlashButton;

/**
 * Offers the accessibility permission from three entry points: app launch, main back and done
 * back. All three share the display and click budget in "optimizer_accessibility_content".
 */
public final class AccessibilityContent implements AppLaunchListener, DoneBackContent, MainBackListener {
    @Override
    public final String getContentKey() {
        return "Accessibility";
    }

    @Override
    public final boolean isValid() {
        // Checks run in order and the first failing rule returns false. The switch defaults to
        // off, so without config this content is never offered.
        if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "Enable"})) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() result = false. reason: is not enable in config");
            return false;
        }
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_accessibility_content");
        int hasPromotedCount = prefs.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0);
        // The limit defaults to 0, so without a configured value even a stored count of 0 fails
        // here.
        if (hasPromotedCount >= RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "DisplayCountLimit"})) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            return false;
        }
        long lastPromotedTime = prefs.getLong("ACCESSIBILITY_LAST_PROMOTED_TIME");
        // Configured in hours, compared in milliseconds
        long timeInterval = (long) (RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
        // With the default of 8 hours the gap must be at least 8 × 60 × 60 × 1000 = 28,800,000 ms
        // since the last promotion.
        if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of the Interval Time,Return false!");
            return false;
        }
        int hasClickedCount = prefs.getInt("ACCESSIBILITY_CLICKED_COUNT", 0);
        // The click count is raised by AppLaunchPermissionActivity, so clicks there count toward
        // this limit too.
        if (hasClickedCount >= RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "Accessibility", "ClickCountLimit"})) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of hasClickedCount is more than maxClickCount,Return false!");
            return false;
        }

        // Once the service is enabled there is nothing to ask for, whatever the counters say.
        if (PermissionManager.isAccessibilityServiceEnabled()) {
            Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Because of Accessibility is already get,Return false!");
            return false;
        }
        Logger.debug("RR_CONTENT", "AccessibilityContent isValid() Return true!");
        return true;
    }

    @Override
    public final boolean isValid4(String str) {
        return isValid();
    }

    @Override
    public final void onAppLaunch(ToolbarActivity activity) {
        // true selects the accessibility type in AppLaunchPermissionActivity. It does not report
        // whether the permission is held.
        AppLaunchPermissionActivity.launch(activity, true, "AppLaunchFull");
    }

    @Override
    public final void onShow(ToolbarActivity activity) {
        final String placement = "MainBackLauncher";
        // The placement only changes the request tag and the analytics names.
        activity.showDialog(createDialog(activity, placement));
    }

    @Override
    public final void show(ToolbarActivity activity) {
        final String placement = "DoneBackMain";
        activity.showDialog(createDialog(activity, placement));
    }

    private BaseDialog createDialog(final ToolbarActivity activity, final String placement) {
        View dialogContainer = View.inflate(activity, R.layout.ie, null);
        final BaseDialog dialog = new BaseDialog.AlertDialogBuilder(activity).setView(dialogContainer).create();

        final FlashButton allowAccessButton = dialogContainer.findViewById(R.id.lc);
        allowAccessButton.setRepeatCount(10);
        allowAccessButton.startFlash();
        allowAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger.debug("RR_CONTENT", "AccessibilityContent createContentViewStyleSix() Button is clicked");
                AccessibilityContentUtils.requestAccessibility(null, placement);
                dialog.dismiss();
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", placement + "_Accessibility");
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
                // Runs on every way the dialog closes (allow, close button or cancel), so the
                // flash loop always stops.
                allowAccessButton.isFlashing = false;
            }
        });
        // Counted when the dialog is built, before showDialog, so every built dialog uses one
        // display and restarts the interval.
        AccessibilityContentUtils.recordPromotion();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placement + "_Accessibility");
        return dialog;
    }

}
