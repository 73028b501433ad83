/*
 * Task listener that forwards to an OnFailureListener only when the completed task's b() and c()
 * both return false. It does this by posting a FailureNotifier onto the given executor.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class FailureCallback<TResult> implements TaskListener<TResult> {
    @GuardedBy("mLock")
    OnFailureListener listener;
    final Object lock = new Object();
    private final Executor executor;

    public FailureCallback(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.b() && !task.c()) {
            synchronized (this.lock) {
                // Skips posting when no listener is set. FailureNotifier checks the listener again
                // when it runs, because the field is not final.
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureNotifier(this, task));
        }
    }
}
