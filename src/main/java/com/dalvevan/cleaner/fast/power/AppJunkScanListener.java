/*
 * Receives each item found by the app junk scan, drops the ones the user chose to ignore, and adds
 * the rest into the shared progress and result held by JunkScanManager. Both ignore lists are
 * fetched once, in the constructor. An accepted item with a positive size updates the current
 * package name and the total app junk size, and also adds to either the residual subtotal or the
 * cache subtotal. Success and failure both set this scanner's progress share to 25 and ask the
 * manager to check for completion.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;
import java.util.Set;

final class AppJunkScanListener implements AppJunkCleaner.CleanListener {

    final JunkScanManager scanManager;

    private List<JunkIgnoreRule> rules;
    private Set<String> ignoredPackages;

    AppJunkScanListener(JunkScanManager manager) {
        scanManager = manager;

        rules = JunkCleanPrefs.getCacheJunkIgnoreList();
        ignoredPackages = JunkCleanPrefs.getResidualJunkIgnorePackages();
    }

    @Override
    public void onProgressUpdated(int processedCount, HSAppJunkCache HSAppJunkCache) {
        // A package on the residual ignore list is skipped entirely, before any rule is checked.
        if (!ignoredPackages.contains(HSAppJunkCache.getPackageName())) {
            boolean isIgnored = false;
            // An item is also ignored when some rule names the same package and that rule's path
            // list contains the item's b value. The first match ends the loop.
            for(JunkIgnoreRule rule : rules) {
                if (TextUtils.equals(rule.getPackageName(), HSAppJunkCache.getPackageName())
                        && rule.getPaths().contains(HSAppJunkCache.b)) {
                    isIgnored = true;
                    break;
                }
            }
            if (!isIgnored) {
                // Items of size zero are still logged but are not added to the result.
                if (HSAppJunkCache.getSize() > 0) {
                    scanManager.progress.packageName = HSAppJunkCache.getPackageName();
                    scanManager.progress.appJunkSize += HSAppJunkCache.getSize();
                    scanManager.result.appJunkCaches.add(HSAppJunkCache);
                    scanManager.checkCompletion();
                    // c picks which subtotal gets the size: true goes to residual, false goes to
                    // cache. Either way the size was already counted in appJunkSize.
                    if (HSAppJunkCache.c) {
                        scanManager.progress.residualJunkSize += HSAppJunkCache.getSize();
                    } else {
                        scanManager.progress.cacheJunkSize += HSAppJunkCache.getSize();
                    }
                }

                Logger.info("Sweeper",
                        "HSAppJunkCache Scan onProgressUpdated, processedCount：" + processedCount
                        + ", HSAppJunkCache.getPackageName()：" + HSAppJunkCache.getPackageName());
            }
        }
    }

    @Override
    public void onSucceeded(List<HSAppJunkCache> resultList) {
        // Progress updates never move appJunkProgress, so this scanner adds 0 to the total until
        // this point and then a full 25.
        scanManager.progress.appJunkProgress = 25;
        scanManager.checkCompletion();

        Logger.info("Sweeper", "HSAppJunkCache Scan onSucceeded");
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        scanManager.progress.appJunkProgress = 25;
        scanManager.checkCompletion();

        Logger.error("Sweeper", "HSAppJunkCache Scan Failed, failCode:" + errorCode
                + ", failMsg:" + errorMessage);
    }

}
