/*
 * Handles the result of one file or app virus scan task started by FileScanTask and turns it into
 * listener events posted on the manager's handler. All callbacks of one scan share an
 * AtomicInteger and the total. The callback that brings the count to total finishes the scan,
 * purges old APP_INFO rows and resets the manager's scannedCount. Notifications are posted only
 * while the manager's running flag is true.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.concurrent.atomic.AtomicInteger;

final class FileScanCallback implements BackgroundTask.ResultListener {
    final FileScanTask task;
    final AtomicInteger counter;
    final int total;

    FileScanCallback(FileScanTask fileScanTask, AtomicInteger atomicInteger, int i) {
        task = fileScanTask;
        counter = atomicInteger;
        total = i;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onSucceeded(Object obj) {
        HSSecurityInfo hSSecurityInfo = (HSSecurityInfo) obj;
        // Counted before the null check, so null results still move the scan toward total.
        counter.incrementAndGet();
        if (hSSecurityInfo != null) {
            final int fileCount = counter.get();
            task.manager.scannedCount++;
            if (hSSecurityInfo.c() || TextUtils.isEmpty(hSSecurityInfo.getPath())) {
                if (task.manager.running.get()) {
                    task.manager.handler.post(new ResultNotifier(task.manager, fileCount, hSSecurityInfo));
                }
            } else if (task.manager.scannedCount % 100 == 0 || fileCount == total) {
                final String path = hSSecurityInfo.getPath();
                if (task.manager.running.get()) {
                    task.manager.handler.post(new ErrorNotifier(task.manager, fileCount, path));
                }
            }
            // apkCount lives on the shared FileScanTask, so it sums over every callback of the
            // scan and is only logged at the end.
            if (hSSecurityInfo.c() && hSSecurityInfo.getPath() != null) {
                task.apkCount++;
                Logger.log("libDevice", "scanned file appName:" + hSSecurityInfo.getAppName() + "path:" + hSSecurityInfo.getPath());
            }
        }
        if (counter.get() == total) {
            Logger.log("libDevice", "file scan finished using old method apkCount = " + task.apkCount);
            task.manager.onScanFinished();

            // 删除超出范围的App信息
            Logger.log("libDevice", "onSucceeded");
            SQLiteDatabase db = SecurityInfoDatabase.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                // Removes APP_INFO rows whose DATE_TIME, in seconds, is older than 2592000000 ms
                // (30 days) before now. A failure is logged and the transaction is rolled back.
                db.execSQL("DELETE FROM APP_INFO WHERE DATE_TIME<"
                        + ((System.currentTimeMillis() - 2592000000L) / 1000L));
                db.setTransactionSuccessful();
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.log("libDevice", "err:" + exception.getMessage());
            } finally {
                db.endTransaction();
            }
            // Reset after the scan completes so the next scan's 100-item throttle counts from
            // zero.
            task.manager.scannedCount = 0;
        }
    }

    @Override
    public final void onFailed(int i, Exception exception) {
        task.manager.notifyError(i, exception.getMessage());
    }

    @Override
    public final void onProgressUpdated(Object obj) {
    }
}
