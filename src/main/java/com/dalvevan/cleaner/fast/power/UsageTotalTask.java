/*
 * A Runnable that asks the provider for the mobile usage total of its time window and then calls
 * the optional callback; the total itself is not passed on.
 */
package com.dalvevan.cleaner.fast.power;

public final class UsageTotalTask implements Runnable {
    final AppUsageManager manager;
    final long startTime;
    final long endTime;
    final AppUsageManager.TotalUsageCallback callback;

    public UsageTotalTask(AppUsageManager manager, long startTime, long endTime, AppUsageManager.TotalUsageCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AppUsageManager.getMobileUsageTotal(this.startTime, this.endTime);
        if (this.callback != null) {
            this.callback.onDone();
        }

    }
}
