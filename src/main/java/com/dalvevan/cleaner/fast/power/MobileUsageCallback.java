/*
 * Receives the result of one mobile-usage collection started by MobileDataMonitor and turns it
 * into alerts. On success it may broadcast a background-traffic alert and then lets the monitor
 * check the monthly threshold. It finally releases the usage store and HandlerFactory. Both
 * outcomes clear the monitor's usageMonitor, so the next request starts a new collection.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

import com.dalvevan.cleaner.fast.power.UsageStore.UsageExtraInfo;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

final class MobileUsageCallback implements AppUsageMonitor.UsageCallback {

    final MobileDataMonitor monitor;
    /**
     * The state captured when the collection was requested; when it is null, both alerts are
     * skipped.
     */
    final UsageExtraInfo usageEvent;

    MobileUsageCallback(MobileDataMonitor monitor, UsageExtraInfo usageEvent) {
        this.monitor = monitor;
        this.usageEvent = usageEvent;
    }

    @Override
    public void onSucceeded(List<HSAppUsageInfo> apps, long dataSize) {
        Logger.debug("libDevice", "DataThieves:" + dataSize + " apps.size():" + apps.size());

        if (usageEvent != null) {
            Logger.debug("libDevice", "DataThieves,isBackground：" + usageEvent.isBackground + " usageExtraInfo.isMobileOnly:" + usageEvent.isMobileOnly + " isMobileDataStealEnable()：" + PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getBoolean("MobileUsage_Data_Steal_Enable", false) + " isMobileDataStealEnable():" + PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getBoolean("MobileUsage_Data_Steal_Enable", false));

            // This check only guards the steal alert, so turning the data-steal preference off
            // leaves the threshold check below working.
            if (PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getBoolean("MobileUsage_Data_Steal_Enable", false)) {

                // The steal alert uses the background and mobile-only state the traffic was used
                // in (the state just left when the collection was requested), not the current one.
                if (usageEvent.isBackground) {
                    if (usageEvent.isMobileOnly) {
                        // The config value is in KB (default 100), so by default the alert fires
                        // only above 102,400 bytes; the comparison is strict.
                        long thievesCriticalValueKB = ConfigReader.getInt(100, new String[] {"Application", "Modules", "ThievesAndMonitor", "ThievesPushCriticalValueKB"});
                        long thievesCriticalValue = thievesCriticalValueKB * 1024;
                        Logger.debug("libDevice", "DataThieves.thievesCriticalValue:" + thievesCriticalValue);
                        if (dataSize > thievesCriticalValue) {
                            Logger.debug("libDevice", "DataThieves.dataSize > thievesCriticalValue");
                            long curTime = System.currentTimeMillis();
                            // The alert time is stored under DataThievesPushTime before the
                            // broadcast is sent.
                            PreferenceStore.get(AppContext.get(), "AppUsageMonitor").putLong("DataThievesPushTime", curTime);

                            int sysAppCount = 0;
                            int thirdAppCount = 0;
                            // Only apps whose h is positive are counted, split by SystemAppFilter
                            // into system and other apps; the broadcast carries only the
                            // non-system count, while analytics gets both.
                            for (HSAppUsageInfo info : apps) {
                                if (info.h > 0) {

                                    if (SystemAppFilter.isSystemApp(info.getPackageName())) {
                                        sysAppCount++;
                                    } else {
                                        thirdAppCount++;
                                    }
                                }

                            }
                            Intent intent = new Intent("com.tormerio.device.monitor.usage.MOBILE_DATA_STEAL");

                            intent.putExtra("stealSize", dataSize);
                            intent.putExtra("stealAppCount", thirdAppCount);
                            intent.setPackage(AppContext.get().getPackageName());
                            AppContext.get().sendBroadcast(intent);
                            Logger.debug("libDevice", "DataThieves.sendBroadcast:BROADCAST_ACTION_MOBILE_DATA_STEAL,datasize:" + dataSize + " stealSysAppCount:" + sysAppCount + " stealThirdAppCount:" + thirdAppCount);
                            Analytics.logEvent("DataThieves", "StealDataSize", String.valueOf(dataSize), "DataThievesSysAppCount",
                                    String.valueOf(sysAppCount), "DataThievesThirdAppCount", String.valueOf(thirdAppCount));
                        }
                    }
                }
            }

            /* 检查是否超过阈值 */
            if (PreferenceStore.get(AppContext.get(), "AppUsageMonitor").getBoolean("MobileUsage_Threshold_Enable", false)) {
                // Runs if either the state at request time or the monitor's current state is
                // mobile-only.
                if (monitor.mobileOnly || usageEvent.isMobileOnly) {
                    monitor.checkThreshold();
                }
            }

        }

        // Releasing the store is best effort; any exception is swallowed so that the monitor is
        // still reset below.
        try {
            UsageStore store = UsageStore.getInstance();
            store.release();
        } catch (Exception e) {
        }

        // Cleared even when usageEvent is null, so MobileDataMonitor starts a new collection on
        // its next message.
        monitor.usageMonitor = null;
        HandlerFactory.release();
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        Logger.debug("libDevice", "code:" + errorCode + " msg:" + msg);
        // On failure only the reference is cleared; the store and HandlerFactory are not released
        // here.
        monitor.usageMonitor = null;
    }
}
