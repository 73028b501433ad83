/*
 * Runnable that gathers device facts and reports them as analytics events in three independent
 * steps. A one-time Device_Info event bundles memory, storage, screen and lock details, guarded by
 * a flag in the optimizer_analytics preference store. An OPEN_DAY_n event is sent on runs within
 * the first week after the stored install time. A single If_Include_OtherApps event is sent when a
 * configured package other than this app is installed. That last step returns early, so it must
 * stay at the end of run.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoReporter implements Runnable {
    @Override
    public void run() {

        // Record hardware and system info once
        PreferenceStore analyticsPrefStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_analytics");
        // The flag is written only after the event is logged, so anything that throws before that
        // point leaves it false and the whole block runs again next time.
        if (!analyticsPrefStore.getBoolean("PREF_KEY_HAVE_RECORD_HARDWARE_INFO", false)) {
            long ramSizeBytes = MemoryInfoReader.getTotalMemoryBytes();

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("Memory_Size", DeviceMemoryStats.formatSizeGb(ramSizeBytes));
            paramMap.put("Storage_Size", DeviceMemoryStats.formatSizeGb(StorageInfo.getTotalStorageBytes()));
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            // Formatted as height then width, for example "1920 * 1080". Locale.ENGLISH keeps the
            // output in ASCII digits whatever the device locale.
            paramMap.put("Resolution", String.format(Locale.ENGLISH, "%d * %d", StorageInfo.getScreenHeight(), metrics.widthPixels));
            // Used share of RAM. With 4 GB total and 1 GB available the ratio is 0.75, which is
            // reported as "70%-80%".
            paramMap.put("Memory_Ratio", DeviceMemoryStats.formatUsageRange((float)(ramSizeBytes - MemoryInfoReader.getAvailableMemoryBytes()) / (float)(ramSizeBytes)));
            // The empty suffix matches the process named exactly after the package. The value is
            // that process's PSS as a share of total RAM.
            paramMap.put("Product_Memory_Ratio", DeviceMemoryStats.formatUsageRange((float) DeviceMemoryStats.getProcessPssBytes("") / (float)(ramSizeBytes)));
            // Large and extra-large screen layouts count as tablets.
            boolean isTablet = ((AppContext.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
            paramMap.put("Screen_Type", (isTablet ? "Tablet" : "Phone"));
            // isKeyguardSecure exists only from API 16, so on older devices Screen_Lock_Type is
            // simply absent from the map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                paramMap.put("Screen_Lock_Type", ((KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure() ? "Lock" : "UnLock");
            }
            AnalyticsReporter.logEventWithMap("Device_Info", paramMap);
            analyticsPrefStore.putBoolean("PREF_KEY_HAVE_RECORD_HARDWARE_INFO", true);
        }

        // Check app install date
        long installationTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_info").getLong("PREF_KEY_INSTALLATION_DATE", -1L);
        // The default of -1 means no install date was saved, and the step is skipped.
        if (installationTime > 0) {
            // Integer division truncates, so an install 3.9 days ago gives 3 and logs OPEN_DAY_3.
            // A clock set before the install time gives a negative count, which the range check
            // rejects.
            long daysInstalled = (System.currentTimeMillis() - installationTime) / DateUtils.DAY_IN_MILLIS;
            if (daysInstalled >= 0 && daysInstalled < 7) {
                Analytics.logCustomEvent("OPEN_DAY_" + daysInstalled, null);
            }
        }


        // Check other applications installed
        List<String> packages = ConfigReader.getList("Application", "OtherApps");
        // A null list from the config or from the package manager skips the step silently.
        if (null != packages) {
            List<PackageInfo> installedApps = AppContext.getContext().getPackageManager().getInstalledPackages(0);
            if (null != installedApps) {
                try {
                    for (String otherPackage : packages) {
                        // This app's own package is skipped, so it never counts as another app.
                        if (!TextUtils.equals(otherPackage, AppContext.getContext().getPackageName())) {
                            for (PackageInfo installedAppInfo : installedApps) {
                                if (TextUtils.equals(otherPackage, installedAppInfo.packageName)) {
                                    AnalyticsReporter.logEvent("If_Include_OtherApps");
                                    // Stops at the first match, so at most one
                                    // If_Include_OtherApps event is sent per run.
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Ignore failures while checking other apps
                }
            }
        }



    }
}
