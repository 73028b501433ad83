/*
 * Path-file clean listener that only writes the failure code and message to the error log; its
 * onStart does nothing.
 */
package com.dalvevan.cleaner.fast.power;

public final class PathFileCleanListener implements PathFileCleaner.CleanListener {

    @Override
    public final void onError(final int failCode, final String failMsg) {
        Logger.error("HSPathFileCache Clean Failed failCode:" + failCode + " failMsg:" + failMsg);
    }

    @Override
    public final void onStart() {
    }
}
