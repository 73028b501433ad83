package com.dalvevan.cleaner.fast.power;

/**
 * Used for the one-tap task, which has no package queue. Success ends the run through finish,
 * failure through fail.
 */
final class OneTapCallback implements AccessibilityTask2.TaskCallback {
    final AppCacheCleaner cleaner;

    OneTapCallback(AppCacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void onSucceeded() {
        Logger.log("libDevice", "processOneTapClearCache process onSucceeded");
        cleaner.finish();
    }

    @Override
    public final void onFailed(final int errCode, final String errMsg) {
        Logger.log("libDevice", "processOneTapClearCache process onFailed");
        cleaner.fail(errCode, errMsg);
    }
}
