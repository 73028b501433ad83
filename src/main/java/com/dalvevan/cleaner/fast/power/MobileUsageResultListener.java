/*
 * Listener for MobileUsageQueryTask that turns its progress and result into MobileUsageMonitor
 * notifications. onProgressUpdated adds each row's b value to mobileDataSum. onSucceeded sorts the
 * list by b, largest first. If it then wins the running flag, it posts the list and the sum to
 * each listener with a Handler before cancelAll clears them. Failures go through the monitor's
 * notifyFailed.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MobileUsageResultListener implements BackgroundTask.ResultListener {
    final MobileUsageMonitor monitor;
    long mobileDataSum;
    public MobileUsageResultListener(MobileUsageMonitor monitor) {
        this.monitor = monitor;
        this.mobileDataSum = 0;
    }
    public final void onSucceeded(Object obj) {
        final List list = (List) obj;
        // Sorts the list in place, and compare takes its arguments reversed to give descending
        // order: values 5, 20 and 10 become 20, 10, 5.
        Collections.sort(list, new Comparator() {
            public final int compare(Object obj, Object obj2) {
                return Long.valueOf(((HSAppMobileUsageInfo) obj2).b).compareTo(Long.valueOf(((HSAppMobileUsageInfo) obj).b));
            }
        });
        final MobileUsageMonitor mobileUsageMonitor = this.monitor;
        // The sum is read once before posting, so every posted Runnable carries the same value.
        final long total = mobileDataSum;
        if (mobileUsageMonitor.running.compareAndSet(true, false)) {
            for (final AppUsageManager.MobileUsageListener it : mobileUsageMonitor.handlers.keySet()) {
                Handler handler = mobileUsageMonitor.handlers.get(it);
                if (handler != null) {
                    handler.post(new Runnable() {
                        public final void run() {
                            if (it != null) {
                                it.onMobileUsageResult(list, total);
                            }
                        }
                    });
                }
            }
            // The notifyFailed inside cancelAll does nothing here because running is already
            // false.
            mobileUsageMonitor.cancelAll();
        }
        Logger.log("libDevice", "onSucceeded:" + list.size() + " mobileDataSum:" + this.mobileDataSum);
    }
    public final void onProgressUpdated(Object progress) {

        MobileUsageProgress usageProgress = (MobileUsageProgress) progress;
        HSAppMobileUsageInfo appMobileUsageInfo = usageProgress.info;
        this.mobileDataSum += appMobileUsageInfo.b;
        Logger.log("libDevice", "appMobileUsageInfo:" + appMobileUsageInfo.a() + " " + usageProgress.index + "/" + usageProgress.total + " AppName:" + appMobileUsageInfo.a() + " MobileData:" + appMobileUsageInfo.b);

    }
    public final void onStarted() {
    }

    public final void onFailed(int code, Exception exception) {
        monitor.notifyFailed(code, exception.getMessage());
    }
}
