package com.dalvevan.cleaner.fast.power;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tormerio.device.common.HSAppUsageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Map;

/**
 * Reads what the usage monitors store: per-app traffic counters (mobile interfaces of
 * /proc/net/xt_qtaguid/stats where readable, else the uid's TrafficStats), time in use and
 * launches of the last day.
 */
public final class AppUsageInfoProcessor {
    private static final String XT_QTAGUID = "/proc/net/xt_qtaguid/stats";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final SparseArray<Long> uidBytes = new SparseArray<>();

    public static void prepare() {
        initBytesFromXTguid();
    }

    public static void preload() {
        prepare();
    }

    public static boolean isTrafficEnabled() {
        return true;
    }

    public static boolean isCpuEnabled() {
        return new File("/proc/stat").canRead();
    }

    public static boolean isWakeLockEnabled() {
        return false;
    }

    public static synchronized void initBytesFromXTguid() {
        uidBytes.clear();
        File stats = new File(XT_QTAGUID);
        if (!stats.canRead()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(stats))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes ...
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 8 || !isMobileInterface(parts[1]) || !"0x0".equals(parts[2])) {
                    continue;
                }
                int uid = Integer.parseInt(parts[3]);
                long bytes = Long.parseLong(parts[5]) + Long.parseLong(parts[7]);
                Long old = uidBytes.get(uid);
                uidBytes.put(uid, (old == null ? 0 : old) + bytes);
            }
        } catch (Exception e) {
            Logger.error("libDevice", "xt_qtaguid: " + e.getMessage());
        }
    }

    private static boolean isMobileInterface(String iface) {
        return iface.startsWith("rmnet") || iface.startsWith("ccmni") || iface.startsWith("pdp") || iface.startsWith("ppp");
    }

    /**
     * The traffic counter of the package's uid, 0 when unknown.
     */
    public static synchronized long getBytesFromXTguid(String packageName) {
        ApplicationInfo info = AppLabelCache.INSTANCE.getApplicationInfo(packageName);
        if (info == null) {
            return 0;
        }
        if (uidBytes.size() > 0) {
            Long bytes = uidBytes.get(info.uid);
            return bytes == null ? 0 : bytes;
        }
        long rx = TrafficStats.getUidRxBytes(info.uid);
        long tx = TrafficStats.getUidTxBytes(info.uid);
        return Math.max(rx, 0) + Math.max(tx, 0);
    }

    public static SparseIntArray countAppsByUid(List<HSAppUsageInfo> infos) {
        SparseIntArray counts = new SparseIntArray();
        for (HSAppUsageInfo info : infos) {
            counts.put(info.getUid(), counts.get(info.getUid()) + 1);
        }
        return counts;
    }

    private static UsageStatsManager usageStatsManager() {
        return (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * h: the app's time in the foreground over the last day, in ms.
     */
    public static void fillUsageStats(HSAppUsageInfo info) {
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usageStatsManager().queryAndAggregateUsageStats(now - DAY, now);
        UsageStats usage = stats == null ? null : stats.get(info.getPackageName());
        info.h = usage == null ? 0 : usage.getTotalTimeInForeground();
    }

    /**
     * l: how often the app came to the foreground over the last day.
     */
    public static void fillLaunchStats(HSAppUsageInfo info) {
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager().queryEvents(now - DAY, now);
        long launches = 0;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && info.getPackageName().equals(event.getPackageName())) {
                launches++;
            }
        }
        info.l = launches;
    }

    /**
     * i: the app's traffic counter.
     */
    public static void fillTrafficStats(HSAppUsageInfo info) {
        info.i = getBytesFromXTguid(info.getPackageName());
    }
}
