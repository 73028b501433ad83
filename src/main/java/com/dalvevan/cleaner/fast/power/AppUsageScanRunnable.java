/*
 * Runs one app-usage scan for an AppUsageMonitor on a worker thread. It fetches two app lists,
 * copies three values between entries that share a package name, then starts one AppUsageInfoTask
 * per app and records each in the monitor's tasks. Every task's listener shares a completion
 * counter, a running total and a synchronized result list; these detect the last completion, which
 * adjusts, stores and posts the results. An empty app list succeeds at once with no results, and
 * any exception thrown here fails the monitor with code 4.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class AppUsageScanRunnable implements Runnable {
    private static final String TAG = "libDevice";
    final AppUsageMonitor monitor;
    final HSAppFilter filter;

    AppUsageScanRunnable(AppUsageMonitor appUsageMonitor) {
        this.monitor = appUsageMonitor;
        this.filter = null;
    }

    public final void run() {
        AtomicLong totalUsage;
        AtomicInteger resultCount;
        try {
            totalUsage = new AtomicLong(0L);
            resultCount = new AtomicInteger(0);
            List<HSAppUsageInfo> fetchResult = Collections.synchronizedList(new ArrayList<HSAppUsageInfo>());
            List<HSAppUsageInfo> users = AppInfoProvider.a(HSAppUsageInfo.class, filter);
            List<HSAppUsageInfo> systems = AppInfoProvider.a(HSAppUsageInfo.class, this.filter);
            // For each pair with matching package names, the three values read from the entry in
            // systems are written into the entry in users, the list the tasks are built from.
            for (HSAppUsageInfo userApp : systems) {
                for (HSAppUsageInfo systemApp : users) {
                    if (TextUtils.equals(systemApp.getPackageName(), userApp.getPackageName())) {
                        systemApp.a(userApp.c());
                        systemApp.a(userApp.a());
                        systemApp.a(userApp.b());
                    }
                }
            }
            // Runs once, before any AppUsageInfoTask is started.
            AppUsageInfoProcessor.initBytesFromXTguid();
            final int total = users.size();
            if (total != 0) {
                for (final HSAppUsageInfo info : users) {
                    // Stops launching tasks once the monitor has been cancelled or has failed;
                    // tasks already started keep their listeners.
                    if (!this.monitor.running.get()) {
                        Logger.log(TAG, "appUsageMonitor  onCanceled");
                        return;
                    }
                    BackgroundTask infoTask = new AppUsageInfoTask(new BackgroundTask.ResultListener() {

                        public final void onStarted() {
                        }

                        public final void onProgressUpdated(Object progress) {
                        }

                        public final void onSucceeded(Object result) {
                            HSAppUsageInfo info2 = (HSAppUsageInfo) result;
                            // Every completion is counted, including null results, so the count
                            // can still reach total when some tasks return null.
                            resultCount.incrementAndGet();
                            if (info2 != null) {
                                totalUsage.addAndGet(info2.h);
                                fetchResult.add(info2);
                            }
                            // Fires when the count reaches total. The compareAndSet below keeps
                            // delivery to at most one, even if two completions both read the final
                            // count.
                            if (resultCount.get() == total) {
                                Logger.log(TAG, "appUsageMonitor onSucceeded:" + fetchResult.size());
                                try {
                                    // apps sharing a uid split its usage evenly
                                    SparseIntArray sparseIntArray = AppUsageInfoProcessor.countAppsByUid(fetchResult);
                                    for (HSAppUsageInfo info3 : fetchResult) {
                                        // totalUsage was summed before this division, so it keeps
                                        // the undivided values. Example: if countAppsByUid reports
                                        // 2 for a uid, each of its apps with an h of 1000 ends
                                        // with 500.
                                        info3.h /= (long) sparseIntArray.get(info3.getUid());
                                    }
                                    // A storage failure is swallowed, so the callbacks still
                                    // receive the results.
                                    UsageStore.getInstance().insertAppUsageData(fetchResult);
                                } catch (Exception e) {
                                    // ignored
                                }
                                Logger.log(TAG, "insertAppUsageData onSucceeded ------------>");
                                if (AppUsageScanRunnable.this.monitor.running.compareAndSet(true, false)) {
                                    for (final AppUsageMonitor.UsageCallback it : AppUsageScanRunnable.this.monitor.handlers.keySet()) {
                                        Handler handler = AppUsageScanRunnable.this.monitor.handlers.get(it);
                                        if (handler != null) {
                                            handler.post(new AppUsageSucceededTask(AppUsageScanRunnable.this.monitor, it, fetchResult, totalUsage.get()));
                                        }
                                    }
                                    // The notifyFailed reached through cleanUp is a no-op because
                                    // running is already false, so no onFailed follows the
                                    // success.
                                    AppUsageScanRunnable.this.monitor.cleanUp();
                                }
                            }
                        }

                        public final void onFailed(int i, Exception e) {
                            // A single task's failure fails the whole scan; notifyFailed's cleanUp
                            // then cancels the remaining tasks.
                            AppUsageScanRunnable.this.monitor.notifyFailed(i, e.getMessage());
                        }
                    });
                    infoTask.execute(new HSAppUsageInfo[]{info});
                    // The task is recorded after execute, so cancelAll can reach it later.
                    this.monitor.tasks.add(infoTask);
                }
                return;
            }
            Logger.log(TAG, "appUsageMonitor onSucceeded:" + users.size());
            // With no apps, success is posted with the empty list and a total of 0.
            if (this.monitor.running.compareAndSet(true, false)) {
                for (final AppUsageMonitor.UsageCallback it : this.monitor.handlers.keySet()) {
                    Handler handler = this.monitor.handlers.get(it);
                    if (handler != null) {
                        handler.post(new AppUsageSucceededTask(this.monitor, it, fetchResult, 0));
                    }
                }
                this.monitor.cleanUp();
                return;
            }
            return;

        } catch (Exception e3) {
            e3.printStackTrace();
            // Exceptions thrown by the scan itself are reported with code 4; cancellation uses
            // code 1.
            this.monitor.notifyFailed(4, e3.getMessage());
            Logger.log(TAG, "appUsageMonitor Exception:" + e3.getMessage());
        }
    }
}
