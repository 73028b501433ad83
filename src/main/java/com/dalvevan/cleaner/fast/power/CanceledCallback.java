/*
 * Task listener that forwards to an OnCanceledListener only when the completed task's c() returns
 * true. It does this by posting a CanceledNotifier onto the given executor.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CanceledCallback<TResult> implements TaskListener<TResult> {
    @GuardedBy("mLock")
    OnCanceledListener listener;
    final Object lock = new Object();
    private final Executor executor;

    public CanceledCallback(Executor executor, OnCanceledListener onCanceledListener) {
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.c()) {
            synchronized (this.lock) {
                // Exits early under the lock when no listener is set. CanceledNotifier checks the
                // listener again when it runs, because the field is not final and is read later.
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CanceledNotifier(this));
        }
    }
}
