package com.tormerio.device.monitor.topapp;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.ProviderUris;
import com.dalvevan.cleaner.fast.power.Logger;
import com.dalvevan.cleaner.fast.power.PreferenceStore;

/**
 * Counts how often a competitor, an app that may kill other apps' processes, comes to the front,
 * as the top-app monitor reports it. The counts are kept per package.
 */
public final class HSCompetitorStatisticsManager {
    public static final HSCompetitorStatisticsManager a = new HSCompetitorStatisticsManager();
    private static final String PREFS = "COMPETITOR_STATISTICS_PREFS";
    private ContentObserver topAppObserver;

    private HSCompetitorStatisticsManager() {
    }

    /** Starts counting in this process. */
    public synchronized void a() {
        if (topAppObserver != null) {
            return;
        }
        topAppObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String topApp = uri == null ? null : ProviderUris.getExtra(uri, TopAppProvider.EXTRA_TOP_APP);
                if (!TextUtils.isEmpty(topApp) && isCompetitor(topApp)) {
                    PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext(), PREFS);
                    int count = store.getInt(topApp, 0) + 1;
                    store.putInt(topApp, count);
                    Logger.log("libDevice", "competitor in front: " + topApp + ", times: " + count);
                }
            }
        };
        AppContext.getContext().getContentResolver().registerContentObserver(TopAppProvider.topAppUri(), true, topAppObserver);
    }

    private static boolean isCompetitor(String packageName) {
        if (packageName.equals(AppContext.getContext().getPackageName())) {
            return false;
        }
        try {
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.KILL_BACKGROUND_PROCESSES.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
