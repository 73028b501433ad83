/*
 * Handles the path-file (ad) junk scan. Each item whose c value is not on the ad junk ignore list
 * and whose a value is positive adds a to adJunkSize, puts b into the progress package name, and
 * is appended to the result. Success or failure sets adProgress to 25 and asks the manager to
 * check for completion.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

final class PathFileScanListener implements PathFileCleaner.CleanListener {

    final JunkScanManager scanManager;
    java.util.List<String> ignoredPackages;

    PathFileScanListener(JunkScanManager manager) {
        scanManager = manager;

        ignoredPackages = JunkCleanPrefs.getAdJunkIgnoreList();
    }

    @Override
    public void onProgressUpdated(int processedCount, HSPathFileCache HSPathFileCache) {
        // Only c is matched against the ignore list. a serves as the size, and b is shown as the
        // current name and logged as the path.
        if (!ignoredPackages.contains(HSPathFileCache.c)) {
            if (HSPathFileCache.a > 0) {
                scanManager.progress.packageName = HSPathFileCache.b;
                scanManager.progress.adJunkSize += HSPathFileCache.a;
                scanManager.result.pathFileCaches.add(HSPathFileCache);
                // Checking on every accepted item keeps the tick loop running while the other
                // scans are unfinished.
                scanManager.checkCompletion();
            }

            Logger.info("Sweeper",
                    "HSPathFileCache Scan onProgressUpdated, processedCount：" + processedCount
                    + ", HSPathFileCache.getPath()：" + HSPathFileCache.b);
        }
    }

    @Override
    public void onSucceeded() {
        // adProgress changes only here or in onFailed, so this scan adds nothing to the total
        // until it ends.
        scanManager.progress.adProgress = 25;
        scanManager.checkCompletion();

        Logger.info("Sweeper", "HSPathFileCache Scan onSucceeded");
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        scanManager.progress.adProgress = 25;
        scanManager.checkCompletion();

        Logger.error("Sweeper", "HSPathFileCache Scan Failed, failCode:" + errorCode
                + ", failMsg:" + errorMessage);
    }

}
