/*
 * Handles the result of one virus scan task in a custom-list scan and turns it into listener
 * events posted on the manager's handler. All callbacks of one scan share the same AtomicInteger
 * and total. The callback whose result brings the count to total ends the scan: it logs the scan
 * time if enabled, clears the first-scan preference, calls onScanFinished and purges old APP_INFO
 * rows. Nothing is posted once the manager's running flag is false.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.concurrent.atomic.AtomicInteger;

final class AppScanCallback implements BackgroundTask.ResultListener {
    final AppScanTask task;
    final AtomicInteger counter;
    final int total;
    final boolean timingEnabled;
    final long startTime;

    AppScanCallback(AppScanTask appScanTask, AtomicInteger atomicInteger, int i, boolean flag, long j) {
        task = appScanTask;
        counter = atomicInteger;
        total = i;
        timingEnabled = flag;
        startTime = j;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onSucceeded(Object object) {
        HSSecurityInfo info;

        info = (HSSecurityInfo) object;
        // The counter is bumped even for a null result, so a task that yields no info still counts
        // toward total and the scan can still end.
        counter.incrementAndGet();

        if (info != null) {
            final int scanStatus = counter.get();
            task.manager.scannedCount++;
            if (info.c() || TextUtils.isEmpty(info.getPath())) {
                if (task.manager.running.get()) {
                    task.manager.handler.post(new ResultNotifier(task.manager, scanStatus, info));
                }
            } else {
                // Items where c() is false and that have a path are throttled: they are posted
                // only when the manager-wide scannedCount reaches a multiple of 100 (100, 200,
                // ...) or when this item makes the count equal total.
                if (task.manager.scannedCount % 100 == 0 || scanStatus == total) {
                    final String path = info.getPath();
                    if (task.manager.running.get()) {
                        task.manager.handler.post(new ErrorNotifier(task.manager, scanStatus, path));
                    }
                }
            }
        }

        if (counter.get() == total) {
            if (timingEnabled) {
                // Adding 500 before dividing rounds the elapsed thread milliseconds to the nearest
                // second: 1499 ms gives 1, 1500 ms gives 2.
                Analytics3.logEvent("Security_Scan_Time", "time_in_second", String.valueOf((SystemClock.currentThreadTimeMillis() - startTime + 500L) / 1000L));
            }
            PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_PREFS").putBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
            task.manager.onScanFinished();

            // 删除超出范围的App信息
            Logger.log("libDevice", "onSucceeded");
            SQLiteDatabase db = SecurityInfoDatabase.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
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
    }

    @Override
    public final void onFailed(int i, Exception exception) {
        // A single failing task ends the whole scan with its code. After the first error or
        // finish, notifyError posts nothing.
        task.manager.notifyError(i, exception.getMessage());
    }

    @Override
    public final void onProgressUpdated(Object obj) {
    }
}
