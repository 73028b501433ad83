package com.dalvevan.cleaner.fast.power;

/**
 * Moves the queue forward after each package's task reports.
 */
final class ProcessCallback implements AccessibilityTask2.TaskCallback {
    final AppCacheCleaner cleaner;
    final String packageName;

    ProcessCallback(AppCacheCleaner cleaner, String packageName) {
        this.cleaner = cleaner;
        this.packageName = packageName;
    }

    @Override
    public final void onSucceeded() {
        advance(packageName);
    }

    /**
     * Progress is posted before the head is removed. Message 1 starts the next package from
     * uiHandler rather than from inside this callback.
     */
    private void advance(final String _pkgName) {
        cleaner.reportProgress(cleaner.processedCount, cleaner.totalCount, _pkgName);
        cleaner.pendingPackages.remove(0);
        cleaner.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onFailed(final int errCode, final String errMsg) {
        Logger.log("libDevice", "code:" + errCode + " failMsg:" + errMsg);
        // a timed-out package is skipped, any other failure stops the run
        if (errCode != 6) {
            cleaner.fail(errCode, errMsg);
        } else {
            advance(packageName);
        }
    }
}
