/*
 * Singleton that schedules periodic app-usage scans on its own HandlerThread. The constructor
 * starts the thread, creates the Handler and calls startMonitoring when the stored enable
 * preference is true. startMonitoring sends message 100 once. Each handled message starts a scan
 * through a new AppUsageMonitor and AppUsageScanRunnable, then schedules the next message. The
 * monitoring flag and the usageMonitor field are shared between the handler thread and the
 * callbacks that clear usageMonitor when a scan ends.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppUsageMonitorController {

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            // Messages are ignored until startMonitoring has set monitoring.
            if (monitoring.get()) {
                // Drops any queued message, so the one scheduled below is the only one pending.
                handler.removeCallbacksAndMessages(null);
                Logger.log("libDevice", "isMonitoring:" + monitoring);
                // Starts a scan only when there is no monitor or the previous one is no longer
                // running.
                if (usageMonitor == null || !usageMonitor.running.get()) {
                    usageMonitor = new AppUsageMonitor();
                    AppUsageMonitor.UsageCallback callback = new AppUsageMonitor.UsageCallback() {
                        @Override
                        public final void onSucceeded(List<HSAppUsageInfo> infos, long total) {
                            try {
                                UsageStore.getInstance().onUsageCollected();
                            } catch (Exception e) {
                                // ignored
                            }

                            // Clearing usageMonitor lets the next scheduled message start a fresh
                            // scan.
                            usageMonitor = null;
                            HandlerFactory.notifyUsageUpdated();
                        }

                        @Override
                        public final void onFailed(int code, String reason) {
                            Logger.log("libDevice", "code:" + code + " msg:" + reason);
                            usageMonitor = null;
                        }

                    };
                    // The callback is registered before running is set, so it is in place to
                    // receive the outcome of the scan started below.
                    usageMonitor.handlers.put(callback, HandlerFactory.getHandler((Handler) null));
                    AppUsageMonitor monitor = usageMonitor;
                    // Setting running to true here is what later lets the scan's
                    // compareAndSet(true, false) deliver a success or a failure.
                    if (monitor.running.compareAndSet(false, true)) {
                        monitor.tasks.clear();
                        Logger.log("libDevice", "appUsageMonitor start\uff1a");
                        new Thread(new AppUsageScanRunnable(monitor)).start();
                    }
                    // Reschedules after the configured interval in minutes, defaulting to 30; with
                    // 30 the delay is 30 * 60 * 1000 = 1,800,000 ms.
                    handler.sendEmptyMessageDelayed(100, ConfigReader.getInt(30, new String[]{"AppUsageMonitor", "MonitorFrequencyInMin"}) * 60 * 1000);
                }
            }
            return true;
        }
    };

    /**
     * The Handler is created only when this constructor starts the thread. startMonitoring skips sending if
     * the handler is null.
     */
    private AppUsageMonitorController() {
        if (this.thread == null) {
            this.thread = new HandlerThread(getClass().getName());
        }
        if (!this.thread.isAlive()) {
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper(), this.messageCallback);
        }

        boolean isAppUsageEnable = PreferenceStore.getInstance(AppContext.getContext(), "AppUsageMonitor").getBoolean("AppUsage_Monitor_Enable", false);
        Logger.log("libDevice", "isAppUsageEnable:" + String.valueOf(isAppUsageEnable));
        if (isAppUsageEnable) {
            // Field initializers, including monitoring and messageCallback, have already run, so
            // startMonitoring can be called here.
            startMonitoring();
        }

        // preload runs on its own thread so the constructor does not wait for it.
        new Thread(new Runnable() {
            public final void run() {
                AppUsageInfoProcessor.preload();
            }
        }).start();

        BatteryInfo.InstanceHolder.getInstance();
    }



    private HandlerThread thread;
    public Handler handler;
    public AppUsageMonitor usageMonitor;
    /**
     * Only persists the flag; the constructor reads it when the singleton is created, and this
     * method neither starts nor stops monitoring.
     */
    public static void setEnabled(boolean enabled) {
        PreferenceStore.getInstance(AppContext.getContext(), "AppUsageMonitor").putBoolean("AppUsage_Monitor_Enable", enabled);
    }

    public final void startMonitoring() {
        // compareAndSet means repeated calls send the first message only once.
        if (this.monitoring.compareAndSet(false, true)) {
            Logger.log("libDevice", "start AppUsage Monitor --------->");
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(100));
            }
        }
    }

    public final AtomicBoolean monitoring = new AtomicBoolean(false);

    public static final class InstanceHolder {
        /**
         * The instance is created when this holder class is first initialized, which happens on
         * the first getInstance call.
         */
        private static final AppUsageMonitorController instance = new AppUsageMonitorController();

        public static AppUsageMonitorController getInstance() {
            return instance;
        }
    }
}
