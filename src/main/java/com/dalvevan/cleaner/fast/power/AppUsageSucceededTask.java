/*
 * Runnable posted to a callback's Handler so that a finished scan's result list and total reach
 * onSucceeded on that Handler's thread; a null callback is skipped.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

final class AppUsageSucceededTask implements Runnable {
    final AppUsageMonitor monitor;
    final AppUsageMonitor.UsageCallback listener;
    final List results;
    final long mobileTotal;
    AppUsageSucceededTask(AppUsageMonitor monitor, AppUsageMonitor.UsageCallback listener,List results,long mobileTotal){
        this.monitor = monitor;
        this.listener = listener;
        this.results = results;
        this.mobileTotal = mobileTotal;
    }
    public final void run() {
        if (listener != null) {
            listener.onSucceeded(results, mobileTotal);
        }
    }
}
