/*
 * Deferred task that asks the processor's lock activity, read when the task runs rather than when
 * it is created, to show the relock hint for the stored package.
 */
package com.dalvevan.cleaner.fast.power;

public final class ShowRelockHintRunnable implements Runnable {
    final LockProcessor processor;
    final String packageName;
    public ShowRelockHintRunnable(LockProcessor processor, String packageName) {
        this.processor = processor;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        processor.activity.showRelockHint(packageName);
    }
}
