/*
 * A singleton that runs up to four scans side by side (system cache, memory, app junk and path
 * files) and merges their output into one ScanProgress and one ScanCache. Each scanner owns a
 * 25-point share of progress. Its listener sets that share when it finishes and calls
 * checkCompletion, which delivers onResultChanged to the waiting listeners once the shares add up
 * to 100. While a scan runs, Handler message 100 sends smoothed progress every 1.5 s, and message
 * 101 forces completion after 60 s. addListener either hands out a valid cached result, joins a
 * running scan, or starts a new one.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class JunkScanManager {

    /**
     * Each progress field ranges from 0 to 25, so four finished scanners sum to 100. cacheJunkSize
     * and residualJunkSize are parts of appJunkSize, which is why getTotalSize leaves them out.
     */
    public static final class ScanProgress {

        public String packageName = "";

        public long systemJunkSize;
        public long memoryJunkSize;
        public long appJunkSize;
        public long adJunkSize;
        public long cacheJunkSize;
        public long residualJunkSize;

        public int systemProgress;
        public int memoryProgress;
        public int appJunkProgress;
        public int adProgress;

        @Override
        public final String toString() {
            return "current packageName:" + packageName
                    + ", systemJunkSize:" + systemJunkSize
                    + ", memoryJunkSize:" + memoryJunkSize
                    + ",appJunkSize:" + appJunkSize
                    + ", adJunkSize:" + adJunkSize
                    + ", systemProgress:" + systemProgress
                    + ",memoryProgress:" + memoryProgress
                    + ", appJunkProgress:" + appJunkProgress
                    + ", adProgress:" + adProgress;
        }

        public final long getTotalSize() {
            return systemJunkSize + memoryJunkSize + appJunkSize + adJunkSize;
        }

        public final int getTotalProgress() {
            return systemProgress + memoryProgress + appJunkProgress + adProgress;
        }

        public final boolean isComplete() {
            // This needs an exact 100, which relies on each share never going past 25.
            return getTotalProgress() == 100;
        }

    }

    public interface ScanListener {
        void onResultChanged(ScanCache result);

        void onProgressChanged(ScanProgress progress);
    }

    /**
     * volatile is needed for double-checked locking, so other threads never see a half-built
     * instance.
     */
    private static volatile JunkScanManager instance;

    public static JunkScanManager getInstance() {
        if (instance == null) {
            synchronized (JunkScanManager.class) {
                if (instance == null) {
                    instance = new JunkScanManager();
                }
            }
        }
        return instance;
    }

    /**
     * A new object replaces this at every scan start; it stays null until the first scan starts.
     */
    ScanProgress progress;

    /**
     * True from scan start until completion or timeout. Every Handler case and checkCompletion
     * test it, so callbacks that arrive after the end trigger nothing.
     */
    public boolean scanning;

    /**
     * Emptied after results are delivered, so each registered listener gets at most one
     * onResultChanged per scan.
     */
    public List<ScanListener> listeners = new ArrayList<>();

    public ScanCache result = new ScanCache();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100 : {
                    if (scanning) {
                        // Moves the reported values halfway towards the real progress on every tick
                        ScanProgress p = new ScanProgress();
                        float lastStep = (float) progress.getTotalProgress() / 100;
                        // msg.obj holds the previous step, starting at 0.0. With real progress at
                        // 50, lastStep is 0.5, so the steps run 0.25, 0.375, 0.4375 and so on. A
                        // real systemJunkSize of 1000 is then reported as 250, 375, 437.
                        float currentStep = (float) msg.obj + (lastStep - (float) msg.obj) / 2;
                        p.packageName = progress.packageName;
                        p.systemJunkSize = (long) (progress.systemJunkSize * currentStep);
                        p.memoryJunkSize = (long) (progress.memoryJunkSize * currentStep);
                        p.cacheJunkSize = (long) (progress.cacheJunkSize * currentStep);
                        p.residualJunkSize = (long) (progress.residualJunkSize * currentStep);
                        p.appJunkSize = (long) (progress.appJunkSize * currentStep);
                        p.adJunkSize = (long) (progress.adJunkSize * currentStep);
                        p.appJunkProgress = (int) (progress.appJunkProgress * currentStep);
                        p.systemProgress = (int) (progress.systemProgress * currentStep);
                        p.memoryProgress = (int) (progress.memoryProgress * currentStep);
                        p.adProgress = (int) (progress.adProgress * currentStep);
                        for(ScanListener listener : listeners) {
                            listener.onProgressChanged(p);
                        }
                        // Schedules the next tick with the new step. The loop stops only when
                        // scanning is false or the handler's messages are removed.
                        sendMessageDelayed(obtainMessage(100, currentStep), 1500);
                    }

                    break;
                }

                case 101 : {
                    // Scan timed out: stop every scanner and report what has been found so far
                    if (scanning) {
                        scanning = false;

                        // Each stopScan gets the same listener instance its scan was started with,
                        // which is why those instances are kept in fields.
                        AppCacheScanner.Manager.getInstance().stopScan(appSysCacheListener);
                        AppJunkCleaner.Manager.getInstance().stopScan(appJunkListener);
                        PathFileCleaner.Manager.getInstance().stopScan(pathFileListener);
                        MemoryScanner.getInstance().stopScan(appMemoryListener);
                        appMemoryListener = null;
                        appSysCacheListener = null;
                        appJunkListener = null;
                        pathFileListener = null;

                        // All four shares are forced to 25 so the summary reads as complete, even
                        // though some scanners never finished.
                        progress.systemProgress = 25;
                        progress.memoryProgress = 25;
                        progress.appJunkProgress = 25;
                        progress.adProgress = 25;

                        result.setSummary(progress);
                        for(ScanListener listener : listeners) {
                            listener.onResultChanged(result);
                        }
                        listeners.clear();
                    }
                    break;
                }
            }
        }
    };

    private JunkScanManager() {
        // The observer is bound to the handler, so onChange runs on the handler's thread. A change
        // to any of the four ignore lists clears the cached result.
        ContentObserver observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                result.clear();
            }
        };
        JunkCleanPrefs.registerObserver(observer, "PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK");
        JunkCleanPrefs.registerObserver(observer, "PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK");
        JunkCleanPrefs.registerObserver(observer, "PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK");
        JunkCleanPrefs.registerObserver(observer, "PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK");
    }

    public final void addListener(ScanListener listener) {
        // Three cases. If there is a valid cached result, it is delivered at once and the listener
        // is not registered. If a scan is running, the listener joins and gets the current raw
        // progress. Otherwise a new scan starts.
        if (result.isValid()) {
            listener.onResultChanged(result);
        } else {
            listeners.add(listener);
            if (scanning) {
                listener.onProgressChanged(progress);
            } else {
                scanning = true;

                result.clear();
                progress = new ScanProgress();
                // The system cache scan runs only below API 23. From 23 on, its share counts as
                // done at once, and checkCompletion starts the tick loop because the total is
                // still below 100.
                if (Build.VERSION.SDK_INT < 23) {
                    appSysCacheListener = new AppSysCacheScanListener(this);
                    AppCacheScanner.Manager.getInstance().startScan(true, appSysCacheListener);
                } else {
                    progress.systemProgress = 25;
                    checkCompletion();
                }

                // The memory scan runs only when a memory clean is due; otherwise its share counts
                // as done.
                if (JunkCleanPrefs.isMemoryCleanDue()) {
                    MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
                    appMemoryListener = new AppMemoryScanListener(this);
                    MemoryScanner.getInstance().startScan(appMemoryListener);
                } else {
                    progress.memoryProgress = 25;
                    checkCompletion();
                }

                // The app junk and path file scans always run. Their shares only move when they
                // finish, so completion always waits for both, or for the timeout.
                appJunkListener = new AppJunkScanListener(this);
                AppJunkCleaner.Manager.getInstance().startScan(true, appJunkListener);
                pathFileListener = new PathFileScanListener(this);
                PathFileCleaner.Manager.getInstance().startScan(pathFileListener);

                // If the scan is still running after 60 s, message 101 forces completion.
                handler.sendEmptyMessageDelayed(101, 60000);
            }
        }
    }

    final void checkCompletion() {
        if (scanning) {
            if (progress.isComplete()) {
                // Passing null removes every pending message, which cancels both the tick (100)
                // and the timeout (101).
                handler.removeCallbacksAndMessages(null);

                scanning = false;
                result.setSummary(progress);
                for(ScanListener listener : listeners) {
                    listener.onResultChanged(result);
                }
                listeners.clear();

                appMemoryListener = null;
                appSysCacheListener = null;
                appJunkListener = null;
                pathFileListener = null;
            } else if (!handler.hasMessages(100)) {
                Message.obtain(handler, 100, 0.0f).sendToTarget();
            }
        }
    }

    /**
     * These four fields hold the listeners currently given to the scanners, for stopScan on
     * timeout. They are set to null once a scan ends.
     */
    public AppCacheScanner.CleanListener appSysCacheListener;

    public AppJunkCleaner.CleanListener appJunkListener;

    public PathFileCleaner.CleanListener pathFileListener;

    public MemoryScanner.MemoryScanListener appMemoryListener;
}
