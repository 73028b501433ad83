/*
 * Runs at most one virus scan at a time and reports its progress and outcome to an IScanCallback
 * on a handler. Each start method claims the running flag with compareAndSet. The flag is released
 * once, by either onScanFinished or notifyError, so each scan delivers only one of onFinished and
 * onFailed. File and custom scans submit per-item tasks through FileScanTask and AppScanTask and
 * record them in pendingTasks. The app scan hands the whole job to AVLEngine.scanAll and matches
 * its results back to the app list. cancel releases the flag with an error, then cancels pending
 * tasks and the engine scan.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.avl.engine.AVLEngine;
import com.avl.engine.AVLScanListener;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class VirusScanManager {

    /**
     * Set by each successful start and used by every notifier and completion runnable to post
     * listener calls.
     */
    Handler handler;
    /**
     * Replaced only when a start claims the running flag, so a rejected start never takes over the
     * current scan's listener.
     */
    IScanCallback listener;
    /**
     * True from a successful claim in a start method until onScanFinished or notifyError flips it
     * back. Worker threads and callbacks check it to stop submitting tasks and posting events.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    private final int batchSize = 1000;
    /**
     * Throttle step for onFoundError in the app scan. Results where c() is false and that have a
     * path are posted only when scannedCount is a multiple of this value, or on the last app.
     */
    private final int progressInterval = 100;
    /**
     * Copy-on-write, so cancel can iterate over the list while worker threads are still adding
     * tasks to it.
     */
    final List<BackgroundTask> pendingTasks = new CopyOnWriteArrayList<>();
    /**
     * Shared throttle counter, bumped by the results of every scan path; it is set back to 0 when
     * a file scan completes.
     */
    int scannedCount = 0;

    /**
     * Starts a scan in the given mode.
     */
    public final void startScan(int mode, List<HSSecurityInfo> apps, HSAppFilter filter, final IScanCallback callback) {
        // Modes 2 and 3 both scan media files, and mode 3 also adds installed apps. Any other mode
        // starts nothing and sends no callback.
        switch (mode) {
            case 1:
                startAppScan(filter, callback);
                break;
            case 2:
                startFileScan(2, null, callback);
                break;
            case 3:
                startFileScan(3, filter, callback);
                break;
            case 4:
                startCustomScan(apps, callback);
                break;
        }
    }

    /**
     * Only the call that flips running from true to false posts onFinished. A second completion,
     * or one after an error or cancel, is dropped.
     */
    final void onScanFinished() {
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        try {
                            listener.onFinished();
                        } catch (Exception e) {
                            Logger.log("libDevice", "exception:" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Like onScanFinished, only the caller that flips running to false posts onFailed(code,
     * message). Every later finish or error for the same scan is dropped, which keeps the first
     * cause as the reported one.
     */
    final void notifyError(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        try {
                            listener.onFailed(code, message);
                        } catch (Exception e) {
                            Logger.log("libDevice", "exception:" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * cancel current scan
     */
    public final void cancel() {
        // Reporting the cancel first flips running to false, so in-flight callbacks stop posting
        // and their own finish or error calls do nothing. If no scan is running, nothing is
        // posted, but pending tasks are still cancelled.
        notifyError(1, "Canceled");
        for (BackgroundTask backgroundTask : pendingTasks) {
            if (backgroundTask != null) {
                try {
                    // Each task is cancelled on its own, so one throwing task is logged and the
                    // rest are still cancelled.
                    backgroundTask.cancelQuietly();
                } catch (Exception e) {
                    Logger.log("libDevice", "err:" + e.getMessage());
                }
            }
        }
        // Cleared after cancelling so the next file or custom scan starts with an empty list.
        pendingTasks.clear();

        try {
            // Stops an engine-driven app scan. Exceptions here are ignored so the cancel still
            // completes.
            AVLEngine.stopScan(AppContext.getContext());
        } catch (Exception ignore) {
        }
        Logger.log("libDevice", "cancel scan");
    }

    private void startFileScan(final int mode, final HSAppFilter filter, final IScanCallback callback) {
        // Claims the single scan slot atomically. A start while another scan is running gets
        // onFailed(2, "Scan is Running") posted and leaves the running scan untouched.
        if (!running.compareAndSet(false, true)) {
            Logger.log("libDevice", "is Running");
            HandlerFactory.getHandler((Handler) null).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onFailed(2, "Scan is Running");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        // Listener and handler are set before engine init, so an init failure is reported through
        // them.
        listener = callback;
        handler = HandlerFactory.getHandler((Handler) null);

        final int initResult = EngineHelper.initEngine();

        // An init result of 1001 ends the scan with that code, which also releases the running
        // flag for the next start.
        if (initResult == 1001) {
            notifyError(initResult, "init AVLEngine failed");
            return;
        }

        pendingTasks.clear();
        Logger.log("libDevice", "start file scan using old method");
        // Media querying and task submission happen on a new thread, so startScan returns at once.
        new Thread(new FileScanTask(this, mode, filter)).start();
    }

    private void startAppScan(final HSAppFilter filter, final IScanCallback callback) {
        if (!running.compareAndSet(false, true)) {
            Logger.log("libDevice", "is Running");
            HandlerFactory.getHandler((Handler) null).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onFailed(2, "Scan is Running");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        listener = callback;
        handler = HandlerFactory.getHandler((Handler) null);

        final int initResult = EngineHelper.initEngine();

        if (initResult == 1001) {
            notifyError(initResult, "init AVLEngine failed");
            return;
        }

        // Builds the app list and starts the engine scan off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read once; it decides whether the scan time is logged when the last app
                    // result arrives.
                    boolean firstScan = PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_PREFS").getBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
                    final long startTime = SystemClock.currentThreadTimeMillis();

                    final AtomicInteger scanCount = new AtomicInteger(0);
                    final List<HSSecurityInfo> list = new ArrayList<>();
                    HSAppFilter hsAppFilter;

                    if (filter == null) {
                        hsAppFilter = new HSAppFilter().a();
                    } else {
                        hsAppFilter = filter.a();
                    }
                    list.addAll(AppInfoProvider.a(HSSecurityInfo.class, hsAppFilter));

                    Logger.log("libDevice", "startScan mode SCAN_MODE_APP");

                    final int totalAppCount = list.size();
                    // The total goes out as onProgress before any result, so the receiver can size
                    // its progress.
                    if (running.get()) {
                        handler.post(new CountNotifier(VirusScanManager.this, totalAppCount));
                    }

                    // With no apps the engine is never started and the scan ends here.
                    if (totalAppCount == 0) {
                        onScanFinished();
                    } else {
                        // Completion can come either from the engine's scanFinished or from
                        // scanSingleEnd counting the last app, and only the first one reaches the
                        // listener. The preference update and the APP_INFO purge run only on the
                        // count path.
                        AVLEngine.scanAll(AppContext.getContext(), new AVLScanListener() {
                            @Override
                            public final void onCrash() {
                                // An engine crash ends the scan with code 4.
                                notifyError(4, "AVLEngine crash");

                            }

                            @Override
                            public final void scanCount(int i) {
                            }

                            @Override
                            public final void scanFinished() {
                                onScanFinished();
                            }

                            @Override
                            public final void scanSingleEnd(int result, String virusName, String packageName, String s3, String s4) {
                                // Each engine result is matched to the first app with the same
                                // package name by a linear search. A result with no match changes
                                // nothing and is not counted.
                                for (HSSecurityInfo securityInfo : list) {
                                    if (TextUtils.equals(packageName, securityInfo.getPackageName())) {
                                        // The matched item is updated from the engine result
                                        // before it is counted and reported.
                                        securityInfo.a(packageName);
                                        securityInfo.dangerLevel = HSSecurityInfo.a(result);
                                        securityInfo.virusName = virusName;
                                        securityInfo.a(AVLEngine.getDescriptionByVirusName(AppContext.getContext(), virusName));

                                        scanCount.incrementAndGet();
                                        final int scanStatus = scanCount.get();
                                        scannedCount++;

                                        // Items for which c() is true, or that have no path, are
                                        // each reported through onFound. The rest go only
                                        // through throttled onFoundError.
                                        if (securityInfo.c() || TextUtils.isEmpty(securityInfo.getPath())) {
                                            if (running.get()) {
                                                handler.post(new ResultNotifier(VirusScanManager.this, scanStatus, securityInfo));
                                            }
                                        } else if (scannedCount % progressInterval == 0 || scanStatus == totalAppCount) {
                                            final String path = securityInfo.getPath();
                                            if (running.get()) {
                                                handler.post(new ErrorNotifier(VirusScanManager.this, scanStatus, path));
                                            }
                                        }

                                        if (scanCount.get() == totalAppCount) {
                                            if (firstScan) {
                                                // Rounds elapsed thread time to whole seconds: 2400
                                                // ms gives 2, 2600 ms gives 3.
                                                Analytics3.logEvent("Security_Scan_Time", "time_in_second",
                                                        String.valueOf((SystemClock.currentThreadTimeMillis() - startTime + 500L) / 1000L));
                                            }
                                            // Cleared on every counted completion, so later scans
                                            // skip the timing event until the flag is set to true
                                            // again.
                                            PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_PREFS").putBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
                                            onScanFinished();

                                            // 删除超出范围的App信息
                                            Logger.log("libDevice", "onSucceeded");
                                            SQLiteDatabase db = SecurityInfoDatabase.getInstance().getWritableDatabase();
                                            db.beginTransaction();
                                            try {
                                                // Removes APP_INFO rows whose DATE_TIME, in seconds,
                                                // is older than 2592000000 ms (30 days) before now.
                                                // On failure the transaction ends unmarked and is
                                                // rolled back.
                                                db.execSQL("DELETE FROM APP_INFO WHERE DATE_TIME<"
                                                        + ((System.currentTimeMillis() - 2592000000L) / 1000L));
                                                db.setTransactionSuccessful();
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                                Logger.log("libDevice", "err:" + exception.getMessage());
                                            } finally {
                                                db.endTransaction();
                                            }
                                        }
                                        // Stops at the first match, so one engine result updates
                                        // and counts only one item.
                                        break;
                                    }
                                }
                            }

                            @Override
                            public final void scanSingleEndEx(int i, String s, String s2, String s3, String s4, String s5) {
                            }

                            @Override
                            public final void scanSingleIng(String s) {
                            }

                            @Override
                            public final void scanSingleIngEx(String s, String s2) {
                            }

                            @Override
                            public final void scanStart() {
                            }

                            @Override
                            public final void scanStop() {
                            }
                        }, 1);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Any exception while listing apps or starting the engine ends the scan with
                    // code 4.
                    notifyError(4, exception.getMessage());
                }
            }
        }).start();
    }

    private void startCustomScan(final List<HSSecurityInfo> list, final IScanCallback callback) {
        // Uses the same claim-and-reject rule as the file scan: a second start is answered with
        // onFailed(2) and changes nothing.
        if (!running.compareAndSet(false, true)) {
            Logger.log("libDevice", "is Running");
            HandlerFactory.getHandler((Handler) null).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onFailed(2, "Scan is Running");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        listener = callback;
        handler = HandlerFactory.getHandler((Handler) null);

        // As in the other starts, a 1001 result releases the flag through notifyError and no
        // worker thread starts.
        final int initResult = EngineHelper.initEngine();

        if (initResult == 1001) {
            notifyError(initResult, "init AVLEngine failed");
            return;
        }

        // Drops any tasks left from an earlier scan, so a later cancel touches only this scan's
        // tasks.
        pendingTasks.clear();
        // AppScanTask scans the given list on a new thread; an empty list finishes the scan at
        // once.
        new Thread(new AppScanTask(this, list)).start();
    }

}
