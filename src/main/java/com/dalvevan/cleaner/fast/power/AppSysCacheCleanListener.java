/*
 * System cache clean listener that only reacts to errors, writing the failure code and message to
 * the debug log; its start, per-item progress and finish callbacks are empty, so cleaned items are
 * dropped.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.List;

public final class AppSysCacheCleanListener implements AppCacheScanner.CleanListener {
    @Override
    public final void onCleanFinished(final List<HSAppSysCache> cleaned) { }

    @Override
    public final void onError(final int failCode, final String failMsg) {
        Logger.debug("HSAppSysCache External Clean Failed failCode:" + failCode + " failMsg:" + failMsg);
    }

    @Override
    public final void onItemCleaned(int totalCount, int percent, HSAppSysCache item) { }

    @Override
    public final void onStart() { }
}
