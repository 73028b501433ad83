/*
 * Receives the end of an app junk clean; the cleaned list is ignored, and on error only the
 * failure code and message are written to the debug log.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

public final class AppJunkCleanListener implements AppJunkCleaner.CleanListener {

    @Override
    public final void onCleanFinished(final List<HSAppJunkCache> cleaned) {
    }

    @Override
    public final void onError(final int failCode, final String failMsg) {
        Logger.debug("HSAppJunkCache Clean Failed failCode:" + failCode + " failMsg:" + failMsg);
    }
}
