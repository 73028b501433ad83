/*
 * Decides, through an asynchronous callback, whether the DataThieves recommendation may be shown.
 * checkValid answers false on API 26 and up, when disabled in config, when clicked today, or
 * inside the display or scan interval. Otherwise it starts a mobile usage scan, filters the result
 * with AppBackgroundUsageFilter on a new thread, stores it in scannedApps, and answers true when
 * total usage divided by 1024 exceeds a configured KB threshold. lastScanTime and scannedApps
 * persist across calls.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class DataThievesContentCreator implements RecommendListener {
    /**
     * Start time of the last scan in milliseconds; it is 0 until the first scan, so the first call
     * is never held back by the scan interval.
     */
    private final AtomicLong lastScanTime = new AtomicLong();
    /**
     * Package-visible results of the last scan; the writer holds this list's monitor, so readers
     * should lock on it too.
     */
    final ArrayList<AppBackgroundUsageInfo> scannedApps = new ArrayList<>();

    @Override
    public final void checkValid(final ContentCreator.ValidityCallback callback) {
        if (Build.VERSION.SDK_INT >= 26) {
            callback.onResult(false);
        } else if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "DataThieves", "Enable")) {
            Logger.debug("RR_CONTENT", "DataThievesContentCreator checkValid() result = false. (disable)");
            callback.onResult(false);
        } else if (TimeUtils.isToday(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_content").getLong("PREF_KEY_LAST_CLICK_TIMESTAMP"))) {
            Logger.debug("RR_CONTENT", "DataThievesContentCreator checkValid() result = false. (user clicked today)");
            callback.onResult(false);
        } else {
            // Configured in hours, converted to milliseconds
            long timeCheck = (long) (ConfigReader.getFloat(6.0f, "Application", "ContentRecommendRule", "Content", "DataThieves", "ClickTimeCheck") * 60.0f * 60.0f * 1000.0f);
            if (System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_thieves_content").getLong("PREF_KEY_LAST_DISPLAY_TIMESTAMP") < timeCheck) {
                Logger.debug("RR_CONTENT", "DataThievesContentCreator checkValid() result = false. (time interval)");
                callback.onResult(false);
            } else if (System.currentTimeMillis() - this.lastScanTime.get() < Math.max(300000, timeCheck)) {
                Logger.debug("RR_CONTENT", "DataThievesContentCreator checkValid() result = false. (scan interval)");
                callback.onResult(false);
            } else {
                // Set before the scan starts so calls arriving while a scan runs are rejected by
                // the scan interval.
                this.lastScanTime.set(System.currentTimeMillis());
                AppUsageManager.InstanceHolder.getInstance().scanMobileUsage(new AppUsageManager.MobileUsageListener() {
                    @Override
                    public final void onMobileUsageResult(final List<HSAppMobileUsageInfo> beta, long runningTime) {
                        // The callback is answered from this new thread, not from the thread that
                        // delivered the scan result.
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                long totleMobileUsageCount = 0;
                                synchronized (scannedApps) {
                                    scannedApps.clear();
                                    scannedApps.addAll(AppBackgroundUsageFilter.filterBackgroundUsage(beta));
                                    for (AppBackgroundUsageInfo appBackgroundUsageInfo : scannedApps) {
                                        totleMobileUsageCount += appBackgroundUsageInfo.dataUsage;
                                    }
                                }
                                // Integer division truncates; e.g. a total of 2,048,000 gives
                                // 2000, which passes only if the configured value is below 2000.
                                boolean result = totleMobileUsageCount / 1024L > ConfigReader.getInt("Application", "Modules", "ThievesAndMonitor", "DataThievesPushCriticalValueKB");
                                Logger.debug("RR_CONTENT", "DataThievesContentCreator checkValid\uff08\uff09after scan, result = " + result + ".");
                                callback.onResult(result);
                            }
                        }).start();
                    }

                    @Override
                    public final void onPackageUsage(String str) {
                        // This listener method is treated as a failed scan and answers false.
                        Logger.debug("RR_CONTENT", "DataThievesContentCreator isValid() result = false. (scan failed)");
                        callback.onResult(false);
                    }
                });
            }
        }
    }

    @Override
    public final String getContentId() {
        return "DataThieves";
    }
}
