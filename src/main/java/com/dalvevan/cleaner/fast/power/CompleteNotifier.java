/*
 * Runnable posted by CompleteCallback that passes the stored task to the owner's listener. It
 * holds the owner's lock so that the null check and the call happen together.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.Task;

final class CompleteNotifier implements Runnable {
    private final CompleteCallback owner;
    private final Task task;

    CompleteNotifier(CompleteCallback completeCallback, Task task) {
        this.owner = completeCallback;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onComplete(this.task);
            }
        }
    }
}
