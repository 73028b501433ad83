/*
 * Holds one junk scan's results as per-kind lists plus a summary. setSummary stamps the time,
 * isValid compares that time against a configured expiry in minutes, and clear resets the summary,
 * the timestamp and every list for reuse.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public final class ScanCache {

    private List<HSCommonFileCache> commonFileCaches = new ArrayList<>();
    public List<HSAppSysCache> appSysCaches = new ArrayList<>();
    public List<HSAppJunkCache> appJunkCaches = new ArrayList<>();
    public List<HSPathFileCache> pathFileCaches = new ArrayList<>();
    public List<HSAppMemory> appMemories = new ArrayList<>();

    /**
     * Never returns null; without a summary, a fresh empty ScanProgress is made on each call and
     * is not stored.
     */
    public JunkScanManager.ScanProgress getSummary() {
        if (null == cacheSummary) {
            return new JunkScanManager.ScanProgress();
        }
        return cacheSummary;
    }

    public long getTotalSize() {
        return cacheSummary == null ? 0 : cacheSummary.getTotalSize();
    }

    /**
     * With the timestamp at 0, before any summary or after clear, the age equals the full current
     * time, so the cache reads as invalid. A configured value of 2 minutes gives a window of
     * 2*60*1000 = 120,000 ms.
     */
    public boolean isValid() {
        return System.currentTimeMillis() - timestamp < ConfigReader.getInt(2, new String[]{"Application", "Modules", "Junk", "ExpireTime"}) * 60 * 1000;
    }

    private JunkScanManager.ScanProgress cacheSummary;
    private long timestamp;

    final void setSummary(final JunkScanManager.ScanProgress summary) {
        timestamp = System.currentTimeMillis();
        cacheSummary = summary;
    }

    final void clear() {
        cacheSummary = null;
        timestamp = 0;
        commonFileCaches.clear();
        appSysCaches.clear();
        appMemories.clear();
        appJunkCaches.clear();
        pathFileCaches.clear();
    }
}
