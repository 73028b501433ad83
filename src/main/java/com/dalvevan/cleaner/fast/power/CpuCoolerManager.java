package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the apps found by the last CPU scan and decides which cooler page to open.
 */
public final class CpuCoolerManager {
    private static final long SCAN_VALID_TIME = 2 * 60 * 1000;
    private static final CpuCoolerManager instance = new CpuCoolerManager();

    public final List<HSAppMemory> items = new ArrayList<>();

    public static CpuCoolerManager getInstance() {
        return instance;
    }

    /**
     * Cooling is needed unless the CPU was cooled a short while ago.
     */
    public boolean isCoolerNeeded() {
        return !CpuCheckTimes.isRecentlyCleaned();
    }

    /**
     * True when the last scan is too old to use its app list, so a new scan must run.
     */
    public boolean isInCoolingWindow() {
        return System.currentTimeMillis() - CpuCheckTimes.getLastCheckTime() > SCAN_VALID_TIME;
    }

    /**
     * Degrees taken off by the last cooling, in Celsius or, with fahrenheit set, in Fahrenheit.
     */
    public static int getCooledTemperature(boolean fahrenheit) {
        int cooled = CpuCheckTimes.prefs().getInt("PREF_KEY_COOLED_TEMPERATURE", 0);
        return fahrenheit ? Math.round(cooled * 1.8f) : cooled;
    }

    public static float toFahrenheit(float celsius) {
        return celsius * 1.8f + 32f;
    }
}
