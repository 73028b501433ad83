/*
 * Process-wide holder for the latest list of app memory entries and the time it was set, read and
 * written by the boost screens. A list counts as fresh for 120 seconds after setAppList, and
 * isCountDownEnabled needs it both fresh and non-empty.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public class MemoryBoostManager {
    /**
     * This is 120 seconds in milliseconds.
     */
    private static final long EXPIRE_TIME = 120 * 1000l;

    private static MemoryBoostManager instance;

    List<HSAppMemory> appList = new ArrayList<>();
    private long lastUpdateTime;

    private MemoryBoostManager() {
    }

    public static MemoryBoostManager getInstance() {
        if (instance == null) {
            synchronized (MemoryBoostManager.class) {
                if (instance == null) {
                    instance = new MemoryBoostManager();
                }
            }
        }
        return instance;
    }

    public static boolean isRecentlyCleaned() {
        long realCleanTime = LastDisplayTracker.getRealCleanSessionEndTime();
        // Counts as recently cleaned if the last clean session ended within the configured number
        // of seconds, 120 by default, converted to milliseconds.
        return System.currentTimeMillis() - realCleanTime <= ConfigReader.getInt(120, new String[]{"Application", "Modules", "MemoryBoost", "CleanExpireTime"}) * 1000;
    }

    public List<HSAppMemory> getAppList() {
        // Returns a copy, so callers can filter it without changing the stored list.
        return new ArrayList<>(appList);
    }

    public void setAppList(List<HSAppMemory> appList) {
        // Clears the previous list object, which empties it for anyone still holding it, then
        // keeps the caller's list itself, not a copy.
        this.appList.clear();
        this.appList = appList;
        lastUpdateTime = System.currentTimeMillis();
    }


    public long getTotalSize(){
        long total = 0l;

        for(HSAppMemory memory : appList){
            total += memory.getSize();
        }
        return total;
    }

    /**
     * A fresh, non-empty list lets the list page, with its count down, open without a new scan.
     */
    public boolean isCountDownEnabled() {
        return !isExpired() && !appList.isEmpty();
    }

    public boolean isExpired() {
        // Before any setAppList the time is 0, so the list counts as expired.
        return lastUpdateTime + EXPIRE_TIME < System.currentTimeMillis();
    }

}
