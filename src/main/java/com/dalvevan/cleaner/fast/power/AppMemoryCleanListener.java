/*
 * Memory scan listener that only reacts to failure, writing the failure code and message to the
 * error log; its start, progress and success callbacks have empty bodies, so scan results are
 * dropped here.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

public final class AppMemoryCleanListener implements MemoryScanner.MemoryScanListener{

    @Override
    public void onStarted() {

    }

    @Override
    public void onFailed(final int failCode, final String failMsg) {
        Logger.error("HSAppMemoryManager Clean Failed failCode:" + failCode + " failMsg:" + failMsg);
    }

    @Override
    public final void onProgressUpdated(final int totalCount, final int percent, HSAppMemory memoryCache){

    }

    @Override
    public void onSucceeded(List<HSAppMemory> cleaned, long cleanedSizeInBytes){

    }
}
