/*
 * Offers app lock in three places: onAppLaunch opens AppLockContentActivity, while onShow and show
 * open the same dialog under the placements "MainBackLauncher" and "DoneBackMain". buildDialog
 * mirrors the activity: a plural count, up to four icons, a flashing button and a cancel icon. It
 * records a promotion and a view event as soon as the dialog is built. isValidToShow and
 * isValidForPlacement always give the same answer.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

/**
 * App lock promotion for app launch, main-screen back and done-page back; all three share the
 * limits in isValidToShow.
 */
public final class AppLockRecommendContent implements AppLaunchListener, DoneBackContent, MainBackListener {
    @Override
    public final String getContentKey() {
        return "AppLock";
    }

    /**
     * Checks in order and stops at the first failure. The config switch must be on, and it is off
     * by default. The promoted count must be below DisplayCountLimit, which defaults to 0, so with
     * no limit configured this check always fails. At least TimeIntervalInHour hours, 8 by
     * default, must have passed since the last promotion. Clicks must be below ClickCountLimit, 2
     * by default, and no password may be set yet. With the 8-hour default the gap must reach
     * 28,800,000 ms, so a promotion 5 hours ago fails.
     */
    @Override
    public final boolean isValidToShow() {
        boolean z = false;
        if (!ConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "Enable"})) {
            Logger.debug("RR_CONTENT", "AppLockContent isValid() It is not enabled in config,Return false!");
        } else {
            int hasPromotedCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content").getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);
            int maxDisplayCount = ConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "DisplayCountLimit"});
            if (hasPromotedCount >= maxDisplayCount) {
                Logger.debug("RR_CONTENT", "AppLockContent isValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            } else {
                long lastPromotedTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content").readLong("APP_LOCK_LAST_PROMOTED_TIME");
                float timeIntervalWithHour = ConfigReader.getFloat(8f, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "TimeIntervalInHour"});
                // Converts hours to milliseconds: 1.5 hours gives 5,400,000 ms, and the cast drops
                // any fraction of a millisecond.
                long timeForInterval = (long) (timeIntervalWithHour * 60 * 60 * 1000);
                if (System.currentTimeMillis() - lastPromotedTime < timeForInterval) {
                    Logger.debug("RR_CONTENT", "AppLockContent isValid() Because of the Interval Time,Return false!");
                } else {
                    int clickedCount = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content").getInt("APP_LOCK_CLICKED_COUNT", 0);
                    int clickCountLimit = ConfigReader.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "AppLock", "ClickCountLimit"});
                    if (clickedCount >= clickCountLimit) {
                        Logger.debug("RR_CONTENT", "AppLockContent isValid() Because of hasClickedCount is more than maxClickCount,Return false!");
                    } else if (AppSettingsLauncher.isPasswordSet()) {
                        Logger.debug("RR_CONTENT", "AppLockContent isValid() Because of the Password already set,Return false!");
                    } else {
                        Logger.debug("RR_CONTENT", "AppLockContent isValid() Return true!");
                        z = true;
                    }
                }
            }
        }
        return z;
    }

    @Override
    public final boolean isValidForPlacement(String placementName) {
        return isValidToShow();
    }

    @Override
    public final void onAppLaunch(ToolbarActivity activity) {
        AppLockContentActivity.start(activity, "AppLaunchFull");
    }

    @Override
    public final void onShow(ToolbarActivity activity) {
        activity.showDialog(buildDialog(activity, "MainBackLauncher"));
    }

    @Override
    public final void show(ToolbarActivity activity) {
        activity.showDialog(buildDialog(activity, "DoneBackMain"));
    }

    /**
     * Builds the dialog and counts it as promoted at once, before the caller shows it. The
     * placement only labels the analytics events, for example "DoneBackMain_AppLock".
     */
    private BaseDialog buildDialog(final ToolbarActivity activity, final String placement) {
        View contentView = View.inflate(activity, R.layout.ib, null);
        final BaseDialog dialog = new BaseDialog.AlertDialogBuilder(activity).setView(contentView).create();

        // Read once so the plural text, the icons and the overflow view all come from the same
        // list.
        List<ApplicationInfo> suggestLockAppInfoList = DeviceUtils.getSuggestLockApps();

        TextView lockApps = (TextView) contentView.findViewById(R.id.a8t);
        lockApps.setText(AppContext.getContext().getResources().getQuantityString(R.plurals.g, suggestLockAppInfoList.size(), suggestLockAppInfoList.size()));
        final FlashButton button = (FlashButton) contentView.findViewById(R.id.lc);

        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.debug("RR_CONTENT", "AppLockContent createDialogStyleSix() Button is clicked");
                AppLockContentHelper.launchAppLockAndNotify(null);
                dialog.dismiss();
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content",
                        placement + "_AppLock");
            }
        });

        contentView.findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Uses the helper's icon binding with the same four view ids, in the same order, as
        // AppLockContentActivity.
        AppLockContentHelper.bindAppIcons(suggestLockAppInfoList, new ImageView[]{
                (ImageView) contentView.findViewById(R.id.l7),
                (ImageView) contentView.findViewById(R.id.l8),
                (ImageView) contentView.findViewById(R.id.l9),
                (ImageView) contentView.findViewById(R.id.l_)
        });
        // Visible only with five or more apps, which is more than the four icon slots.
        contentView.findViewById(R.id.la).setVisibility(suggestLockAppInfoList.size() >= 5 ? View.VISIBLE : View.GONE);

        // Every dismissal, whether by the button, the cancel icon or otherwise, clears the
        // button's flashing flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                button.flashing = false;
            }
        });

        AppLockContentHelper.incrementPromotedCount();
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placement + "_AppLock");

        return dialog;
    }
}
