/*
 * Static entry points that choose which screen to open for each feature. Most choose between a
 * promote page when there is nothing to do, a detail or result page when earlier results exist,
 * and a scan or setup page otherwise. Several also cancel that feature's pending notifications and
 * preload an ad first. When a detail page opens, InterstitialAdUtil is given the matching
 * done-page name.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.bridazo.test.module.security.SecurityScanActivity;

import java.util.ArrayList;

public final class ScanPageLauncher {

    public static void openSecurityPage(Activity activity) {
        // If apps were scanned in this session, the page is picked from the stored risk count:
        // zero or fewer shows the Security promote page, and any risk opens the results. Otherwise
        // a new scan starts.
        if (SecurityProvider.hasScannedAppInSession(activity)) {
            int riskCount = SecurityUtils.getRiskCount();
            if (riskCount <= 0) {
                PromoteUtil.startPromoteActivity(activity,
                        "Security",
                        activity.getString(R.string.a1u),
                        activity.getString(R.string.a0m),
                        activity.getString(R.string.a0j));
            } else {
                Intent startIntent = new Intent(activity, ScanResultActivity.class);
                startIntent.putExtra("EXTRA_KEY_VIRUS_TYPE", 0);
                // The first-scan flag is the negation of hasEverScanned.
                startIntent.putExtra("EXTRA_KEY_IS_FIRST_SCAN",
                        !SecurityProvider.hasEverScanned(AppContext.getContext()));
                activity.startActivity(startIntent);

                InterstitialAdUtil.setDonePageName("SecurityDetail");
            }
        } else {
            // The start time is recorded before the scan activity is launched.
            SecurityProvider.setScanStartTime(AppContext.getContext(), System.currentTimeMillis());

            Intent intent = new Intent(activity, SecurityScanActivity.class);
            activity.startActivity(intent);

        }
    }

    public static void openCpuCoolerPage(Activity activity) {
        ((NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803011);
        // The ad is preloaded before any branch is taken, so it is requested whichever page opens.
        PromoteUtil.preLoadAd("CpuCooler");
        // There are three outcomes. No cooling needed opens the promote page. Cooling needed,
        // outside the cooling window and with at least one item opens the optimize page. Any other
        // case, such as cooling needed with no items, opens the scan page.
        if (!CpuCoolerManager.getInstance().isCoolerNeeded()) {
            PromoteUtil.startPromoteActivity(activity,
                    "CpuCooler",
                    activity.getString(R.string.jr),
                    activity.getString(R.string.us),
                    activity.getString(R.string.jl));
        } else if (!CpuCoolerManager.getInstance().isInCoolingWindow()
                && CpuCoolerManager.getInstance().items.size() > 0) {

            Intent intent = new Intent(activity, CpuOptimizeActivity.class);
            activity.startActivity(intent);

            InterstitialAdUtil.setDonePageName("CpuDetail");
        } else {
            Intent intent = new Intent(activity, CpuScanActivity.class);
            activity.startActivity(intent);
        }

    }

    public static void openMemoryBoostPage(Activity activity, boolean needCountDown) {
        PromoteUtil.preLoadAd("MemoryBoost");

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803018);
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803020);
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803019);

        // Being shown in this session and being shown recently both lead to the same promote page.
        // Only when neither holds is the display counted and the boost page opened.
        if (LastDisplayTracker.isShownInSession()) {
            PromoteUtil.startPromoteActivity(activity,
                    "MemoryBoost",
                    activity.getString(R.string.sc),
                    activity.getString(R.string.us),
                    "");
        } else if (LastDisplayTracker.isShownRecently()) {
            PromoteUtil.startPromoteActivity(activity,
                    "MemoryBoost",
                    activity.getString(R.string.sc),
                    activity.getString(R.string.us),
                    "");
        } else {
            // The counter goes up only when the boost page itself is opened.
            LastDisplayTracker.setDisplayCount(LastDisplayTracker.getDisplayCount() + 1);

            Intent intent;
            // The countdown setting decides which activity class opens; needCountDown then only
            // adds an extra to that intent.
            if (MemoryBoostManager.getInstance().isCountDownEnabled()) {
                intent = new Intent(activity, BoostDetailActivity.class);
            } else {
                intent = new Intent(activity, MemoryBoostActivity.class);
            }
            if (needCountDown) {
                intent.putExtra("INTENT_EXTRA_NEED_COUNT_DOWN_TO_BOOST", true);
            }
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance in the task and removes the
            // activities above it, instead of stacking a duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

            InterstitialAdUtil.setDonePageName("BoostDetail");
        }
    }

    public static void openJunkCleanPage(Activity activity) {
        PromoteUtil.preLoadAd("JunkClean");

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803009);
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803008);
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803007);

        // The checks run in order. A clean still valid in this session opens the promote page.
        // Missing storage permission (only the first entry of storagePermissions is checked) opens
        // the permission page. A valid scan result with a positive total opens the detail page.
        // Anything else opens the clean flow.
        if (JunkCleanPrefs.isCleanValidInSession()) {
            PromoteUtil.startPromoteActivity(activity,
                    "JunkClean",
                    activity.getString(R.string.g5),
                    activity.getString(R.string.us),
                    "");
        } else if (!PermissionManager.hasPermission(activity, PermissionManager.storagePermissions[0])) {
            activity.startActivity(new Intent(activity, StorageAccessActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (JunkScanManager.getInstance().result.isValid() && JunkScanManager.getInstance().result.getTotalSize() > 0) {
            activity.startActivity(new Intent(activity, JunkCleanDetailActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));

            InterstitialAdUtil.setDonePageName("CleanDetail");

            Analytics.logEvent("Clean_DetailPage_Viewed", "From", "From = CleanPage");
        } else {
            activity.startActivity(new Intent(activity, CleanFlowActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    public static void openAppLockPage(Activity activity) {
        if (AppSettingsLauncher.isAppLockSetUp()) {
            // AppLockActivity3 opens only once app lock is set up; otherwise the guide opens with
            // SideBar as its source.
            activity.startActivity(new Intent(activity, AppLockActivity3.class));
        } else {
            activity.startActivity(new Intent(activity, EntranceActivity.class)
                    .putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar"));
        }
    }

    public static void openNotificationCleanPage(Activity activity) {
        NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications are cancelled before the battery saver loading page opens.
        nm.cancel(803023);
        nm.cancel(803022);
        activity.startActivity(new Intent(activity, BatterySaverLoadingActivity.class));
    }

    public static void openDetailPageFromIntent(Activity activity, Intent intent) {
        NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        nm.cancel(803017);

        Intent dataIntent = new Intent(activity, WhoStealDataActivity.class);
        // This extra is null when the incoming intent lacks it, and then the page opens without
        // detail data.
        ArrayList<Parcelable> detailDataItems = intent.getParcelableArrayListExtra("EXTRA_DETAIL_DATA");
        if (detailDataItems != null) {
            dataIntent.putExtra("EXTRA_DETAIL_DATA", detailDataItems);
        }
        activity.startActivity(dataIntent);

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(803017);
    }

}
