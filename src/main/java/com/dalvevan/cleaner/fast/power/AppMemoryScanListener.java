/*
 * Follows the memory scan. It turns processed/total into a 0–25 share of the overall progress and
 * records every app with memory above zero in the manager's result. Success and failure both pin
 * the share at 25 so that the total can reach 100.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class AppMemoryScanListener implements MemoryScanner.MemoryScanListener {

    final JunkScanManager scanManager;

    AppMemoryScanListener(JunkScanManager manager) {
        scanManager = manager;
    }

    @Override
    public void onStarted() {
        Logger.info("Sweeper", "HSAppMemory Scan onStarted");
    }

    @Override
    public void onProgressUpdated(int processedCount, int total, HSAppMemory appMemory) {
        // For example, 6 of 24 processed gives (6/24)*25 = 6.25, truncated to 6; the last item
        // gives exactly 25.
        scanManager.progress.memoryProgress = (int) (((float) processedCount / total) * 25);

        if (appMemory.getSize() > 0) {
            scanManager.progress.packageName = appMemory.getPackageName();
            scanManager.progress.memoryJunkSize += appMemory.getSize();
            scanManager.result.appMemories.add(appMemory);
        }

        // This runs on every update, even for zero-size apps, so the manager's tick timer gets
        // started and completion is noticed as soon as the share reaches 25.
        scanManager.checkCompletion();

        Logger.info("Sweeper", "HSAppMemory Scan onProgressUpdated, processedCount：" + processedCount
                + ", total：" + total
                + ", HSAppMemory.getPackageName()：" + appMemory.getPackageName());
    }

    @Override
    public void onSucceeded(List<HSAppMemory> resultList, long residualSize) {
        // The last progress update may already have set 25 and triggered the completion check;
        // this guard avoids a second check in that case.
        if (scanManager.progress.memoryProgress != 25) {
            scanManager.progress.memoryProgress = 25;
            scanManager.checkCompletion();
        }

        Logger.info("Sweeper", "HSAppMemory Scan onSucceeded");
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        scanManager.progress.memoryProgress = 25;
        scanManager.checkCompletion();

        Logger.error("Sweeper", "HSAppMemory Scan Failed, failCode:" + errorCode
                + ", failMsg:" + errorMessage);
    }
}
