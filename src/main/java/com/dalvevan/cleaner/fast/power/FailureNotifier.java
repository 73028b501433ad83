/*
 * Runnable posted by FailureCallback that passes the task's e() value to the owner's listener. It
 * holds the owner's lock and calls only if the listener is still non-null.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.Task;

final class FailureNotifier implements Runnable {
    private final FailureCallback owner;
    private final Task task;

    FailureNotifier(FailureCallback failureCallback, Task task) {
        this.owner = failureCallback;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onFailure(this.task.e());
            }
        }
    }
}
