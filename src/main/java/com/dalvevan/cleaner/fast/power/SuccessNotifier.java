/*
 * Runnable posted by SuccessCallback that passes the task's d() value to the owner's listener. It
 * holds the owner's lock and calls only if the listener is still non-null.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.Task;

final class SuccessNotifier implements Runnable {
    private final SuccessCallback owner;
    private final Task task;

    SuccessNotifier(SuccessCallback successCallback, Task task) {
        this.owner = successCallback;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onSuccess(this.task.d());
            }
        }
    }
}
