package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU temperature and load. The temperature comes from the kernel's thermal zones when they can
 * be read, otherwise from the battery, which sits next to the CPU.
 */
public final class CpuMonitor {
    private static final CpuMonitor instance = new CpuMonitor();

    private float batteryTemperature = -1f;
    private long lastTotal;
    private long lastIdle;

    public static CpuMonitor getInstance() {
        return instance;
    }

    /**
     * Keeps the battery temperature up to date from its broadcasts.
     */
    public static void start() {
        Intent sticky = AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                instance.updateBattery(intent);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        instance.updateBattery(sticky);
    }

    private void updateBattery(Intent intent) {
        if (intent != null && intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        }
    }

    /**
     * Degrees Celsius.
     */
    public float getCpuTemperature() {
        float zone = readThermalZone();
        if (zone > 0) {
            return zone;
        }
        if (batteryTemperature < 0) {
            updateBattery(AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        }
        return Math.max(batteryTemperature, 0f);
    }

    private static float readThermalZone() {
        for (int i = 0; i < 10; i++) {
            File file = new File("/sys/class/thermal/thermal_zone" + i + "/temp");
            if (!file.canRead()) {
                continue;
            }
            String line = readFirstLine(file);
            try {
                float value = Float.parseFloat(line.trim());
                // Zones report millidegrees on most devices, degrees on a few.
                float celsius = value > 1000 ? value / 1000f : value;
                if (celsius > 0 && celsius < 120) {
                    return celsius;
                }
            } catch (Exception e) {
                // try the next zone
            }
        }
        return -1f;
    }

    /**
     * Load in percent since the previous call, from /proc/stat; 0 where that file can't be read.
     */
    public synchronized int getUsage() {
        String line = readFirstLine(new File("/proc/stat"));
        if (!line.startsWith("cpu ")) {
            return 0;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += Long.parseLong(parts[i]);
        }
        long idle = Long.parseLong(parts[4]);
        long totalDiff = total - lastTotal;
        long idleDiff = idle - lastIdle;
        lastTotal = total;
        lastIdle = idle;
        return totalDiff <= 0 ? 0 : (int) (100 * (totalDiff - idleDiff) / totalDiff);
    }

    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (IOException e) {
            return "";
        }
    }
}
