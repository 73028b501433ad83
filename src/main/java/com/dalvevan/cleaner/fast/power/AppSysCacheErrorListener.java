/*
 * Error-only listener for system cache cleaning that writes the failure code and message to the
 * debug log.
 */
package com.dalvevan.cleaner.fast.power;

public final class AppSysCacheErrorListener implements AppCacheScanner.CleanErrorListener {

    @Override
    public final void onError(final int failCode, final String failMsg) {
        Logger.debug("HSAppSysCache External Clean Failed failCode:" + failCode + " failMsg:" + failMsg);
    }
}
