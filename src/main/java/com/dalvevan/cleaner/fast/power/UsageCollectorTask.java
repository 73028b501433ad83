/*
 * Collects per-app mobile traffic for an AppMobileUsageMonitor on a worker thread and stores it.
 * It loads the apps and initializes the traffic counters. It keeps each app whose
 * getBytesFromXTguid value is positive, storing that value in field i, and runs calTrafficData on
 * them for some events. It then divides h by the per-uid app count and inserts the results with
 * the event. Success is posted through MobileUsageSucceededTask only if running flips to false
 * here; any exception fails the monitor with code 4.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.util.SparseIntArray;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

final class UsageCollectorTask implements Runnable {
    private static final String TAG = "libDevice";
    final AppMobileUsageMonitor monitor;
    final HSAppFilter filter;
    final UsageStore.UsageExtraInfo event;

    UsageCollectorTask(AppMobileUsageMonitor appUsageMonitor, UsageStore.UsageExtraInfo usageExtraInfo) {
        this.monitor = appUsageMonitor;
        this.filter = null;
        this.event = usageExtraInfo;
    }

    public final void run() {
        try {
            List<HSAppUsageInfo> fetchResult = new ArrayList<>();
            List<HSAppUsageInfo> users = AppInfoProvider.a(HSAppUsageInfo.class, this.filter);
            int userAppCount = users.size();
            Logger.log(TAG, "total installed AppCount:" + String.valueOf(userAppCount));
            // With no apps, success is posted at once with an empty list and a total of 0,
            // skipping the counters and storage.
            if (userAppCount == 0) {
                if (this.monitor.running.compareAndSet(true, false)) {
                    for (final AppUsageMonitor.UsageCallback it : this.monitor.handlers.keySet()) {
                        Handler handler = this.monitor.handlers.get(it);
                        if (handler != null) {
                            handler.post(new MobileUsageSucceededTask(this.monitor,it, fetchResult, 0));
                        }
                    }
                    this.monitor.cleanUp();
                    return;
                }
                return;
            }
            AppUsageInfoProcessor.initBytesFromXTguid();
            Logger.log(TAG, "initBytesFromXTguid succeed");
            List<HSAppUsageInfo> fetchResultdb = new ArrayList<>();
            for (HSAppUsageInfo info : users) {
                long mobileTraffic = AppUsageInfoProcessor.getBytesFromXTguid(info.getPackageName());
                if (mobileTraffic > 0) {
                    info.i = mobileTraffic;
                    // fetchResultdb gets the same apps as fetchResult, except on a first report,
                    // when it stays empty.
                    if (!event.isFirstReport) {
                        fetchResultdb.add(info);
                    }
                    fetchResult.add(info);
                }

            }
            Logger.log(TAG, "load from XTguid succeed:" + fetchResult.size() + " usageExtraInfo.isFirstLaunch:" + event.isFirstReport);

            // calTrafficData runs only for a non-first, mobile-only event, and its failures are
            // swallowed.
            if (!event.isFirstReport && event.isMobileOnly) {
                try {
                    UsageStore.getInstance().calTrafficData(fetchResultdb);
                } catch (Exception e) {
                    // ignored
                }
            }

            Logger.log(TAG, "calTrafficData from db succeed:" + fetchResultdb.size());

            // allPackageSize sums h over all apps, not just those with traffic, and is taken
            // before the per-uid division below; h values of 300, 0 and 200 give 500.
            long allPackageSize = 0;
            for (HSAppUsageInfo info1 : users) {
                allPackageSize = info1.h + allPackageSize;
            }

            Logger.log(TAG, "App Mobile Usage Monitor onSucceeded:" + fetchResult.size());
            try {
                // apps sharing a uid split its usage evenly
                SparseIntArray sparseIntArray = AppUsageInfoProcessor.countAppsByUid(fetchResult);
                for (HSAppUsageInfo info2 : fetchResult) {
                    // Example: if a uid's count is 3, an h of 600 becomes 200.
                    info2.h /= (long) sparseIntArray.get(info2.getUid());
                }
                // An insert failure is swallowed, so the callbacks still receive the results.
                UsageStore.getInstance().insertMobileUsage(fetchResult, this.event);
            } catch (Exception e2) {
                // ignored
            }
            Logger.log(TAG, "insert AppMobile UsageMonitor onSucceeded ------------>");
            // Success is delivered only if the run has not already failed or been cancelled.
            if (this.monitor.running.compareAndSet(true, false)) {
                for (final AppUsageMonitor.UsageCallback it2 : this.monitor.handlers.keySet()) {
                    Handler handler2 = this.monitor.handlers.get(it2);
                    if (handler2 != null) {
                        handler2.post(new MobileUsageSucceededTask(this.monitor, it2, fetchResult, allPackageSize));
                    }
                }
                this.monitor.cleanUp();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            this.monitor.notifyFailed(4, e3.getMessage());
            Logger.log(TAG, "AppMobile UsageMonitor Exception:" + e3.getMessage());
        }
    }
}
