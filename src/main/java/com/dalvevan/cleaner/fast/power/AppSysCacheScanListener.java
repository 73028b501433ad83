/*
 * Collects system cache entries only at the end of the scan. Progress updates just record which
 * package is being scanned. onSucceeded then filters the whole list: entries from ignored
 * packages, or with a size not above 13312, are dropped, and at most maxCount entries are kept.
 * Success or failure sets the system progress share to 25 and asks the manager to check for
 * completion.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.List;

final class AppSysCacheScanListener implements AppCacheScanner.CleanListener {

    final JunkScanManager scanManager;
    private List<String> ignoredPackages;
    private int maxCount;

    AppSysCacheScanListener(JunkScanManager manager) {
        scanManager = manager;

        // From Android M (API 23) on, at most 15 entries are kept; below that there is no cap.
        // JunkScanManager only starts this scan below API 23.
        maxCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 15 : Integer.MAX_VALUE;
        ignoredPackages = JunkCleanPrefs.getSystemJunkIgnoreList();
    }


    @Override
    public void onStarted() {
        Logger.info("Sweeper", "HSAppSysCache Scan onStarted");
    }

    @Override
    public void onProgressUpdated(int processedCount, int total, HSAppSysCache HSAppSysCache) {
        Logger.info("Sweeper", "HSAppSysCache Scan onProgressUpdated, processedCount：" + processedCount
                + ", total：" + total
                + ", HSAppSysCache.getPackageName()：" + HSAppSysCache.getPackageName());

        scanManager.progress.packageName = HSAppSysCache.getPackageName();
    }

    @Override
    public void onSucceeded(List<HSAppSysCache> resultList) {
        for (HSAppSysCache cache : resultList) {
            if (!ignoredPackages.contains(cache.getPackageName()) && cache.getSize() > 13312) {
                // The cap is checked before adding, against the size of the result list. When the
                // 16th qualifying entry arrives with maxCount 15, the loop stops and nothing more
                // is added.
                if (scanManager.result.appSysCaches.size() >= maxCount) {
                    break;
                }
                scanManager.progress.systemJunkSize += cache.getSize();
                scanManager.result.appSysCaches.add(cache);
            }
        }
        // systemProgress moves only here, straight from 0 to 25.
        scanManager.progress.systemProgress = 25;
        scanManager.checkCompletion();

        Logger.info("Sweeper", "HSAppSysCache Scan onSucceeded");
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        scanManager.progress.systemProgress = 25;
        scanManager.checkCompletion();

        Logger.error("Sweeper", "HSAppSysCache Scan Failed, failCode:" + errorCode
                + ", failMsg:" + errorMessage);
    }

}
