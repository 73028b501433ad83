package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import java.util.List;

/**
 * handler is always null here, so every report goes to whatever HandlerFactory returns for null.
 */
public final class StartTaskRunnable implements Runnable {
    final Handler handler;
    final int taskType;
    final List toProcessList;
    final int clearMode;
    final AppCacheCleaner owner;
    final IAccessibilityProcessListener callback;

    public StartTaskRunnable(AppCacheCleaner owner, IAccessibilityProcessListener callback, int taskType, List toProcessList, int clearMode) {
        this.owner = owner;
        this.handler = null;
        this.callback = callback;
        this.taskType = taskType;
        this.toProcessList = toProcessList;
        this.clearMode = clearMode;
    }

    @Override
    public final void run() {
        // A start while a run is active gets error 2 and leaves the active run untouched.
        if (!owner.running.compareAndSet(false, true)) {
            HandlerFactory.getHandler(this.handler).post(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        try {
                            callback.onError(2, "already running:" + taskType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // The listener is set before validation so that fail below can report error 3 to it.
            owner.callback = callback;
            owner.callbackHandler = HandlerFactory.getHandler(handler);
            // Task type 3 uses no package list. The queue and both counts keep whatever values the
            // previous run left.
            if (taskType != 3) {
                if (toProcessList == null || toProcessList.isEmpty()) {
                    owner.fail(3, "toProcessList is empty");
                    return;
                }

                owner.pendingPackages.clear();
                owner.pendingPackages.addAll(toProcessList);
                owner.totalCount = owner.pendingPackages.size();
                owner.processedCount = 0;
            }
            // clearMode becomes the task timeout in seconds. Values of 3 or less become 5.
            owner.clearMode = clearMode;
            switch (taskType) {
                case 1:
                    owner.currentTask = new ClearCacheTask();
                    owner.currentTask.setTimeoutSeconds(clearMode);
                    owner.postFinish();
                    owner.processNext();
                    break;
                case 2:
                    owner.currentTask = new AppSettingsTask();
                    owner.currentTask.setTimeoutSeconds(clearMode);
                    owner.postFinish();
                    owner.processNext();
                    break;
                case 3:
                    owner.currentTask = new OneTapClearCacheTask();
                    owner.currentTask.setTimeoutSeconds(clearMode);
                    owner.postFinish();
                    // The one-tap task starts with a null package, and the run ends through
                    // OneTapCallback rather than the queue.
                    final AppCacheCleaner sd = owner;
                    if (sd.running.get()) {
                        Logger.log("libDevice", "processOneTapClearCache");
                        sd.currentTask.start(null, new OneTapCallback(sd));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
