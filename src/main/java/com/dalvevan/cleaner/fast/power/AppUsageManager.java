/*
 * Sends usage-monitoring commands to the AppUsageProvider-backed provider as named ProviderClient
 * calls, and runs asynchronous app-usage and mobile-usage scans. An app scan is tracked in
 * scanTask, so a new scan or stopAppUsageScan can cancel the previous one. A mobile scan builds a
 * fresh MobileUsageMonitor per call and is not tracked. The instance methods are synchronized on
 * the single instance from InstanceHolder, so scanTask is only replaced by one thread at a time.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.os.Handler;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.List;

public final class AppUsageManager {
    /**
     * Starts as a default filter; setAppFilter keeps this field non-null.
     */
    private HSAppFilter appFilter = new HSAppFilter();

    private AppUsageController scanTask;
    private AppUsageManager() {
    }

    public final void setAppFilter(HSAppFilter appFilter) {
        // Null resets to a new default filter, so restartScan never hands the loader a null
        // filter.
        this.appFilter = appFilter == null ? new HSAppFilter() : appFilter;
    }

    public synchronized void startMobileStealMonitor() {
        // Each start command is just a method name sent to the provider with no extras.
        ProviderClient.call(ProviderUris.getUri(AppUsageProvider.class), "START_MOBILE_STEAL_MONITOR", null);
    }

    public synchronized void startAppMonitor() {
        ProviderClient.call(ProviderUris.getUri(AppUsageProvider.class), "START_APP_MONITOR", null);
    }

    public synchronized void startMobileMonitor() {
        ProviderClient.call(ProviderUris.getUri(AppUsageProvider.class), "START_MOBILE_MONITOR", null);
    }

    public synchronized void startMobileThreshold(int startDateInMonth, long thresHoldBytes) {
        Bundle params = new Bundle();
        params.putInt("startDateInMonth", startDateInMonth);
        // The provider call receives the two values under the keys startDateInMonth and
        // thresholdBytes.
        params.putLong("thresholdBytes", thresHoldBytes);
        ProviderClient.call(ProviderUris.getUri(AppUsageProvider.class), "START_MOBILE_THRESHOLD", params);
    }

    public synchronized void scanAppUsage(AppUsageListener l) {
        this.restartScan(l);
    }

    private synchronized void restartScan(AppUsageListener l) {
        // Only a still-running previous scan needs cancelling; either way its controller is
        // dropped on the next line.
        if (this.scanTask != null && this.scanTask.running.get()) {
            this.scanTask.cancel();
        }


        this.scanTask = new AppUsageController();
        AppUsageController controller = this.scanTask;
        if (l != null) {

            // No handler is supplied here, so HandlerFactory decides where this listener's
            // callbacks run.
            controller.listeners.put(l, HandlerFactory.getHandler((Handler) null));

        }

        // The filter is read once, so a later setAppFilter that swaps the field does not affect
        // this scan.
        HSAppFilter filter = this.appFilter;

        // The compareAndSet keeps the loader from being started twice for the same controller.
        if (controller.running.compareAndSet(false, true)) {
            Logger.log("libDevice", "AppUsageScan start");
            // UsageResultCallback receives the loader's results for this controller.
            controller.usageLoader = new AppUsageLoader(new UsageResultCallback(controller));
            controller.usageLoader.execute(new HSAppFilter[]{filter});
        }


    }


    /**
     * A later scanAppUsage builds a new controller.
     */
    public synchronized void stopAppUsageScan() {
        if (this.scanTask != null) {
            this.scanTask.cancel();
            this.scanTask = null;
        }
    }

    public synchronized void scanMobileUsage(long startTimeInMillis, long endTimeInMillis, MobileUsageListener listener, Handler receiveHandler) {
        // An explicit window scans all usage, not only background usage.
        this.startMobileScan(startTimeInMillis, endTimeInMillis, false, listener, receiveHandler);
    }

    public synchronized void scanMobileUsage(MobileUsageListener listener) {
        this.scanMobileUsage(listener, null);
    }

    public synchronized void scanMobileUsage(MobileUsageListener listener, Handler receiveHandler) {
        // The whole range 0 to Long.MAX_VALUE, with backgroundOnly set to true.
        this.startMobileScan(0L, Long.MAX_VALUE, true, listener, receiveHandler);
    }

    public static long getMobileUsageTotal(long startTime, long endTime) {
        Bundle params = new Bundle();
        params.putLong("startTime", startTime);
        params.putLong("endTime", endTime);
        Bundle result = ProviderClient.call(ProviderUris.getUri(AppUsageProvider.class),
                "GET_MOBILE_USAGE_TOTAL", params);
        // A null result bundle yields 0; the total is read under the same key as the method name.
        return result == null ? 0 : result.getLong("GET_MOBILE_USAGE_TOTAL");
    }

    /**
     * No field keeps this controller, so each call runs an independent query that this class
     * cannot cancel.
     */
    private synchronized void startMobileScan(long startTime, long endTime, boolean backgroundOnly, final MobileUsageListener listener, Handler receiveHandler) {
        MobileUsageMonitor controller = new MobileUsageMonitor();
        if (listener != null) {
            controller.handlers.put(listener, HandlerFactory.getHandler(receiveHandler));
        }


        if (controller.running.compareAndSet(false, true)) {
            Logger.log("libDevice", "AppMobileUsage start,backgroundOnly:" + backgroundOnly);
            controller.query = new MobileUsageQueryTask(new MobileUsageResultListener(controller));
            MobileUsageQueryTask.QueryParams params = new MobileUsageQueryTask.QueryParams();
            params.packageNames = null;
            params.beginTime = startTime;
            params.endTime = endTime;
            params.backgroundOnly = backgroundOnly;
            controller.query.execute(new MobileUsageQueryTask.QueryParams[]{params});

        }

    }

    public interface MobileUsageListener {
        void onMobileUsageResult(List<HSAppMobileUsageInfo> result, long total);

        void onPackageUsage(String pkgName);
    }

    public interface AppUsageListener {
        void onAppUsageResult(List<HSAppUsageInfo> result);

        void onScanStopped();
    }

    public interface TotalUsageCallback {
        void onDone();
    }

    /**
     * The holder class creates the instance on the first getInstance call, using standard JVM
     * class initialization.
     */
    public static final class InstanceHolder {
        private static final AppUsageManager instance = new AppUsageManager();

        public static AppUsageManager getInstance() {
            return InstanceHolder.instance;
        }
    }

}
