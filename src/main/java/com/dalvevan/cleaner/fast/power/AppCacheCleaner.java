package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives one run at a time. It queues package names, has currentTask open each package's settings
 * page, and feeds that task accessibility events. Results reach the listener through
 * callbackHandler.
 */
@TargetApi(18)
public final class AppCacheCleaner {
    /**
     * fail and finish both flip this with compareAndSet, so only one of them reports the end of a
     * run and clears its state.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * The head of this list is the package in progress. ProcessCallback removes it only after that
     * package's task reports back.
     */
    final List<String> pendingPackages = new CopyOnWriteArrayList<>();
    volatile int totalCount;
    volatile int processedCount = 0;
    IAccessibilityProcessListener callback;
    Handler callbackHandler;
    int clearMode = 5;
    public AccessibilityTask2 currentTask;
    public AccessibilityTask2 manualTask;
    /**
     * Runs on the main looper. Message 1 advances to the next package, and EventRunnable posts
     * land here too, so steps always run on the main thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    processNext();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Does nothing once the run has stopped, and an empty queue ends the run. processedCount
     * counts packages started, for example 1/3 as the first of three begins.
     */
    void processNext() {
        if (running.get()) {
            if (pendingPackages.isEmpty()) {
                finish();
            } else {
                String pkgName = pendingPackages.get(0);
                processedCount++;
                Logger.log("libDevice", "processedCount：" + processedCount + "/" + totalCount + " pkgName :-----------------" + pkgName);
                currentTask.start(pkgName, new ProcessCallback(this, pkgName));
            }
        }
    }

    void reportProgress(final int current, final int total, final String pkgName) {
        if (running.get()) {
            callbackHandler.post(new ProgressRunnable(this, current, total, pkgName));
        }
    }

    /**
     * Reports at most once per run. Clearing uiHandler drops queued advances and pending events,
     * so no stale event reaches a task.
     */
    void fail(final int errCode, final String errMsg) {
        if (this.running.compareAndSet(true, false)) {
            SettingLaunchpad.launchFinishActivity();
            uiHandler.removeCallbacksAndMessages(null);
            this.callbackHandler.post(new FailureRunnable(this, errCode, errMsg));
            this.currentTask = null;
        }
    }

    /**
     * StartTaskRunnable calls this as each run starts, so onFinished is queued before the first
     * package is processed.
     */
    void postFinish() {
        if (running.get()) {
            callbackHandler.post(new FinishRunnable(this));
        }
    }

    public static final class SingletonHolder {
        private static final AppCacheCleaner instance = new AppCacheCleaner();

        public static AppCacheCleaner getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * The singleton registers this listener once, and it stays registered for the process
     * lifetime.
     */
    private AppCacheCleaner() {
        AccessibilityMonitor.AccessibilityServiceHolder.getInstance().addListener(new AccessibilityMonitor.AccessibilityStateListener() {
            @Override
            public final void onAvailable() {
                Logger.log("libDevice", "Accessibility Available");
            }

            @Override
            public final void onAccessibilityEvent(AccessibilityEvent event) {
                if (event != null) {
                    // Only window content and state changes are forwarded, and they are posted to
                    // uiHandler so the task sees them on the main thread.
                    if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                            || event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                        uiHandler.post(new EventRunnable(AppCacheCleaner.this, event));
                    }
                }
            }

            @Override
            public final void onUnavailable(int notifyType, String s) {
                Logger.log("libDevice", "Accessibility unavailable");
                // Losing the service ends the current run with code 4. If nothing is running, this
                // is ignored.
                fail(4, "Accessibility unavailable:" + s + " code:" + notifyType);
            }
        });
    }

    final void finish() {
        if (running.compareAndSet(true, false)) {
            SettingLaunchpad.launchFinishActivity();
            uiHandler.removeCallbacksAndMessages(null);
            this.callbackHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        try {
                            callback.onStopped();
                            // These stay set if onStopped throws.
                            callbackHandler = null;
                            callback = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            currentTask = null;
        }
    }
}
