/*
 * Tracks the foreground package for callers that each register a polling frequency. The smallest
 * positive frequency, clamped to at least 300 ms, becomes the shared interval. The frequencies are
 * persisted as "pkg:ms;" entries and reloaded in the constructor. Polling runs on a private
 * HandlerThread, where each message reschedules itself and calls fetchTopApp. fetchTopApp picks a
 * source by SDK level and permissions, and a change from lastTopPkgName is forwarded to
 * TopAppProvider. While an accessibility service is available, polling is paused and window-state
 * events feed the same change check. Screen broadcasts and usage-access changes pause or resume
 * polling.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.monitor.topapp.TopAppProvider;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TopAppManager {
    /**
     * Last package reported; "" means none. It suppresses repeat notifications and is the value
     * fetchTopApp returns in accessibility mode.
     */
    public volatile String lastTopPkgName = "";
    /**
     * True from startMonitorInner until notifyStopped; pauseMonitor leaves it set.
     */
    public final AtomicBoolean monitoring;
    private ForegroundProcessFinder foregroundProcessFinder;
    private Handler workerHandler;
    /**
     * Caller package to requested interval in ms; adding the same caller again replaces its value.
     */
    private final Map<String, Long> monitorFrequencies;
    /**
     * While true, the polling handler returns without rescheduling.
     */
    private volatile boolean accessibilityAvailable = false;
    private BroadcastReceiver screenReceiver;
    private UsageStatsReader usageStatsReader;
    private RunningTaskReader runningTaskReader;
    private volatile boolean usageAccessGranted = false;
    /**
     * Static and shared; -1 means no positive frequency, and the handler only polls when this is
     * above 0.
     */
    private static volatile long intervalMillis = -1L;


    private TopAppManager() {
        this.runningTaskReader = new RunningTaskReader();
        this.foregroundProcessFinder = new ForegroundProcessFinder();
        this.usageStatsReader = new UsageStatsReader();
        this.monitoring = new AtomicBoolean(false);
        this.monitorFrequencies = new ConcurrentHashMap<>();
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                Logger.log("libDevice.TopAppLog", "TopAppManager broadcastReceiver onReceive() intent.getAction() = " + intent.getAction());
                // SCREEN_ON and USER_PRESENT resume polling, while SCREEN_OFF pauses it, so
                // nothing polls while the screen is off.
                switch (intent.getAction()) {
                    case "android.intent.action.SCREEN_ON":
                    case "android.intent.action.USER_PRESENT":
                        TopAppManager.this.resumeMonitor();
                        break;
                    case "android.intent.action.SCREEN_OFF":
                        TopAppManager.this.pauseMonitor();
                        break;
                }
            }
        };
        // Polling runs on this dedicated thread, so the usage and process queries in fetchTopApp
        // stay off the caller's thread.
        HandlerThread handlerThread = new HandlerThread(this.getClass().getName());
        handlerThread.start();
        Looper handlerRun = handlerThread.getLooper();
        this.workerHandler = new Handler(handlerRun) {
            @Override
            public final void handleMessage(Message msg) {
                if (!TopAppManager.this.monitoring.get()) {
                    return;
                }
                // Clearing the queue first keeps at most one poll pending.
                TopAppManager.this.workerHandler.removeCallbacksAndMessages(null);
                // Accessibility mode ends the polling chain here because nothing is rescheduled.
                if (TopAppManager.this.accessibilityAvailable) {
                    return;
                }
                if (TopAppManager.intervalMillis > 0L) {
                    // The next poll is queued before the fetch, so the interval is measured from
                    // the start of each poll.
                    TopAppManager.this.workerHandler.sendEmptyMessageDelayed(0, TopAppManager.intervalMillis);
                    String topPkgName = TopAppManager.this.fetchTopApp();
                    Logger.log("libDevice.TopAppLog", "TopAppManager checkAndNotifyTopApp() topPkgName = " + topPkgName);
                    // An empty result with no usage access and no accessibility pauses polling
                    // until a resume event.
                    if (TextUtils.isEmpty(topPkgName) && !TopAppManager.this.usageAccessGranted && !TopAppManager.this.accessibilityAvailable) {
                        TopAppManager.this.pauseMonitor();
                        TopAppManager.this.notifyUnavailable("No Accessibility or UsageAccess permission or get failed");
                        Logger.log("libDevice.TopAppLog", "TopAppManager checkAndNotifyTopApp() pauseMonitor Return!");
                        return;
                    }
                    // An unchanged package sends no notification.
                    if (TextUtils.equals(topPkgName, TopAppManager.this.lastTopPkgName)) {
                        Logger.log("libDevice.TopAppLog", "TopAppManager checkAndNotifyTopApp() topPkgName is the same as lastTopPkgName, Return!");
                    } else {
                        TopAppManager.this.lastTopPkgName = topPkgName;
                        TopAppManager.this.notifyTopAppChanged(topPkgName);
                    }
                }
            }
        };
        // The listener registration's return value seeds the initial usage-access state.
        this.usageAccessGranted = UsageAccessMonitor.InstanceHolder.getInstance().addListener(new UsageAccessMonitor.UsageAccessListener() {
            @Override
            public final void onUsageAccessChanged(boolean granted) {
                TopAppManager.this.usageAccessGranted = granted;
                // A grant resumes polling unless accessibility is already supplying events.
                if (TopAppManager.this.usageAccessGranted && !TopAppManager.this.accessibilityAvailable) {
                    TopAppManager.this.resumeMonitor();
                }
                Logger.log("libDevice.TopAppLog", "TopAppManager() onPermissionChanged() isUsageAccessGranted = " + TopAppManager.this.usageAccessGranted);
            }
        });
        AccessibilityMonitor.AccessibilityServiceHolder.getInstance();
        this.accessibilityAvailable = AccessibilityMonitor.isAccessibilityEnabled();
        AccessibilityMonitor.AccessibilityServiceHolder.getInstance().addListener(new AccessibilityMonitor.AccessibilityStateListener() {

            @Override
            public final void onAvailable() {
                TopAppManager.this.accessibilityAvailable = true;
                Logger.log("libDevice.TopAppLog", "TopAppManager() onAvailable() isAccessibilityAvailable = " + TopAppManager.this.accessibilityAvailable);
                // Accessibility takes over, so polling stops.
                TopAppManager.this.pauseMonitor();
            }

            @Override
            public final void onUnavailable(int code, String msg) {
                Logger.log("libDevice.TopAppLog", "TopAppManager() onUnavailable()  code:" + code + " msg:" + msg);
                TopAppManager.this.accessibilityAvailable = false;
                // Polling restarts; resumeMonitor does nothing unless monitoring is on.
                TopAppManager.this.resumeMonitor();
            }

            @Override
            public final void onAccessibilityEvent(AccessibilityEvent event) {
                // Any event, of any type, marks accessibility as available.
                TopAppManager.this.accessibilityAvailable = true;
                // 32: window state changed, only counted when it belongs to a real activity
                if (event.getEventType() == 32 && !TextUtils.isEmpty(event.getPackageName()) && !TextUtils.isEmpty(event.getClassName()) && ActivityInfoLoader.getActivityInfo(new ComponentName(event.getPackageName().toString(), event.getClassName().toString())) != null) {
                    String topPkgName = event.getPackageName().toString();
                    Logger.log("libDevice.TopAppLog", "TopAppManager checkAndNotifyTopApp() topPkgName = " + topPkgName);
                    if (TextUtils.isEmpty(topPkgName) && !TopAppManager.this.usageAccessGranted && !TopAppManager.this.accessibilityAvailable) {
                        TopAppManager.this.pauseMonitor();
                        TopAppManager.this.notifyUnavailable("No Accessibility or UsageAccess permission or get failed");
                        Logger.log("libDevice.TopAppLog", "TopAppManager checkAndNotifyTopApp() pauseMonitor Return!");
                        return;
                    }
                    if (TextUtils.equals(topPkgName, TopAppManager.this.lastTopPkgName)) {
                        Logger.log("libDevice.TopAppLog", "TopAppManager checkAndNotifyTopApp() topPkgName is the same as lastTopPkgName, Return!");
                    } else {
                        TopAppManager.this.lastTopPkgName = topPkgName;
                        TopAppManager.this.notifyTopAppChanged(topPkgName);
                    }
                }
            }
        });
        try {
            this.monitorFrequencies.clear();
            // Reloads the saved config, for example "a:1000;b:500;", which gives {a=1000, b=500}.
            String savedConfig = PreferenceStore.get(AppContext.getContext(), "TOP_APP_MANAGER_PREFS").getString("monitorFrequencyConfig", "");
            if (TextUtils.isEmpty(savedConfig)) {
                return;
            }
            String[] configArray = savedConfig.split(";");
            if (configArray.length <= 0) {
                return;
            }
            int count = configArray.length;

            for (int index = 0; index < count; ++index) {
                String config = configArray[index];
                String[] spliecs = config.split(":");
                // Entries without a colon are skipped; a non-numeric value throws into the catch,
                // and the entries parsed so far are kept.
                if (spliecs.length > 1) {
                    this.monitorFrequencies.put(spliecs[0], Long.parseLong(spliecs[1]));
                }
            }
        } catch (Exception e) {
            if (AppContext.debug) {
                throw e;
            }

            e.printStackTrace();
        } finally {
            // The finally block runs even after the early returns, so monitoring starts whenever
            // at least one entry loaded, including after a parse error.
            if (this.monitorFrequencies.size() > 0) {
                this.startMonitorInner();
            }
        }

    }

    public static TopAppManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The change is persisted first; then monitoring starts, or the interval is only recomputed if
     * monitoring is already running.
     */
    public final synchronized void addMonitorFrequency(long frequency, String callerPackageName) {
        this.monitorFrequencies.put(callerPackageName, frequency);
        this.saveFrequencyConfig();
        this.startMonitorInner();
    }

    public final synchronized void removeMonitorFrequency(String callerPackageName) {
        this.monitorFrequencies.remove(callerPackageName);
        this.saveFrequencyConfig();
        if (this.monitorFrequencies.size() != 0) {
            // The message already queued keeps the old delay; the new interval applies from the
            // next reschedule.
            intervalMillis = this.computeMinInterval();
        } else {
            // With the last caller removed, polling stops, the screen receiver is unregistered and
            // the state is reset.
            this.pauseMonitor();

            try {
                AppContext.getContext().unregisterReceiver(this.screenReceiver);
            } catch (Exception e) {
                if (AppContext.debug) {
                    throw e;
                }

                e.printStackTrace();
            }

            // Clearing this makes the first change after a restart notify again, even for the same
            // package.
            this.lastTopPkgName = "";
            this.notifyStopped();
            HandlerFactory.getHandler();

        }

    }


    private synchronized void startMonitorInner() {
        // The interval is recomputed on every call; the compareAndSet registers the receiver only
        // once per start.
        intervalMillis = this.computeMinInterval();
        if (this.monitoring.compareAndSet(false, true)) {
            Logger.log("libDevice.TopAppLog", "startMonitorInner()");
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            // Broadcasts are handled on the ReceiverThreadHolder thread.
            AppContext.getContext().registerReceiver(this.screenReceiver, filter, (String) null, new Handler(ReceiverThreadHolder.getThread().getLooper()));
            // Triggers the first poll immediately.
            this.resumeMonitor();
        }
    }

    // Smallest positive frequency, never below 300 ms; -1 when none is set.
    private long computeMinInterval() {
        long value = -1L;
        long interval = -1L;

        long frequency;
        for (Iterator it = this.monitorFrequencies.values().iterator(); it.hasNext(); interval = value) {
            frequency = (Long) it.next();
            if (frequency > 0L) {
                value = frequency;
                if (interval != -1L) {
                    value = Math.min(interval, frequency);
                }

                // Any frequency of 300 ms or less ends the search at 300; {1000, 500} gives 500,
                // {1000, 250} gives 300, and an empty or all-zero map gives -1.
                if (value <= 300L) {
                    interval = 300L;
                    break;
                }

                interval = value;
            }
        }

        return interval;
    }

    private synchronized void resumeMonitor() {
        // An empty message 0 runs the handler at once, and the handler then reschedules itself.
        if (!this.accessibilityAvailable && this.monitoring.get()) {
            Logger.log("libDevice.TopAppLog", "resumeMonitor()");
            this.workerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Drops every pending poll but leaves monitoring on, so resumeMonitor can restart it.
     */
    private synchronized void pauseMonitor() {
        Logger.log("libDevice.TopAppLog", "pauseMonitor()");
        this.workerHandler.removeCallbacksAndMessages(null);
    }

    private void saveFrequencyConfig() {
        String value = "";


        String key;
        // Each entry is written as key:ms;, and the trailing ";" leaves an empty last piece that
        // the reload loop skips.
        for (Iterator it = this.monitorFrequencies.keySet().iterator(); it.hasNext(); value = value + key + ":" + this.monitorFrequencies.get(key).longValue() + ";") {
            key = (String) it.next();
        }

        PreferenceStore.get(AppContext.getContext(), "TOP_APP_MANAGER_PREFS").putString("monitorFrequencyConfig", value);
    }


    /**
     * Sources are tried in this order: the cached accessibility package; usage stats on SDK above
     * 21 with usage access; usage stats then running processes on SDK 21; running tasks below 21.
     * It returns "" when no branch applies, for example on SDK above 21 without usage access.
     */
    public final String fetchTopApp() {
        String topPkgName = "";
        // An empty cached name falls through to the next source.
        if (this.accessibilityAvailable && !TextUtils.isEmpty(this.lastTopPkgName)) {
            topPkgName = this.lastTopPkgName;
            Logger.log("libDevice.TopAppLog", "TopAppManager fetchTopApp() SystemVersion = " + Build.VERSION.SDK_INT + " topPkgName from Accessibility is " + topPkgName);
        } else if (Build.VERSION.SDK_INT > 21 && this.usageAccessGranted) {
            topPkgName = this.usageStatsReader.getTopUsagePackage();
            Logger.log("libDevice.TopAppLog", "TopAppManager fetchTopApp() SystemVersion = " + Build.VERSION.SDK_INT + " topPkgName from Usage Stats is " + topPkgName);
        } else if (Build.VERSION.SDK_INT == 21) {
            topPkgName = this.usageStatsReader.getTopUsagePackage();
            Logger.log("libDevice.TopAppLog", "TopAppManager fetchTopApp() SystemVersion = " + Build.VERSION.SDK_INT + " First, topPkgName from Usage Stats is " + topPkgName);
            if (TextUtils.isEmpty(topPkgName)) {
                topPkgName = this.foregroundProcessFinder.getForegroundProcessName();
                Logger.log("libDevice.TopAppLog", "TopAppManager fetchTopApp() SystemVersion = " + Build.VERSION.SDK_INT + " Second, topPkgName from running App Processes is " + topPkgName);
            }
        } else if (Build.VERSION.SDK_INT < 21) {
            topPkgName = RunningTaskReader.getTopTaskPackage();
            Logger.log("libDevice.TopAppLog", "TopAppManager fetchTopApp() SystemVersion = " + Build.VERSION.SDK_INT + " topPkgName from Running Task is " + topPkgName);
        }

        return topPkgName;
    }

    private synchronized void notifyTopAppChanged(String pkgName) {
        Logger.log("libDevice.TopAppLog", "TopAppManager callBackOnChanged() pkgName = " + pkgName);
        // Changes are dropped once notifyStopped has cleared monitoring.
        if (this.monitoring.get()) {
            TopAppProvider.a(pkgName);
        }
    }

    private synchronized void notifyUnavailable(String failMsg) {
        // Only logs; callers are not told.
        Logger.log("libDevice.TopAppLog", "TopAppManager callBackOnUnavailable() code = 2 failMsg = " + failMsg);
    }

    private synchronized void notifyStopped() {
        // The compareAndSet stops only once; clearing monitoring makes the handler ignore later
        // messages and lets startMonitorInner register again.
        if (this.monitoring.compareAndSet(true, false)) {
            Logger.log("libDevice.TopAppLog", "TopAppManager callBackOnStopped() Start Notify!");
        }

    }


    final static class InstanceHolder {
        private static final TopAppManager instance = new TopAppManager();
    }
}
