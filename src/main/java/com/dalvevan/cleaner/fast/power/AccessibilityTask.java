/*
 * Holds one accessibility task's state: the running flag, the handler that callbacks are posted
 * on, the callback and the task type.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 执行任务时，封装任务状态，回调，以及确保任务和回调执行过程中线程调度正确
 */
@TargetApi(18)
public final class AccessibilityTask {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public Handler handler;
    public AccessibilityTaskManager.TaskCallback callback;
    public int taskType = 1;

    public final void notifyResult(final int errorCode, final String errDes) {
        // Only the call that flips running from true to false posts, so the error reaches the
        // callback at most once.
        if (running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(errorCode, errDes);
                        callback = null;
                        handler = null;
                    }
                }
            });
        }
    }
}
