package com.dalvevan.cleaner.fast.power;

/**
 * With ProcessCallback or OneTapCallback, cancel already reaches fail with code 1. The call below
 * covers the no-task case, and fail ignores repeats.
 */
public final class CancelRunnable implements Runnable {
    final AppCacheCleaner cleaner;

    public CancelRunnable(AppCacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        if (cleaner.currentTask != null) {
            cleaner.currentTask.cancel();
        }
        cleaner.fail(1, "Canceled");
    }
}
