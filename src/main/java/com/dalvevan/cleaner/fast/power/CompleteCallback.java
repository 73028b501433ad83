/*
 * Task listener that forwards every completion, whatever the task's state, to an
 * OnCompleteListener by posting a CompleteNotifier onto the given executor.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CompleteCallback<TResult> implements TaskListener<TResult> {
    @GuardedBy("mLock")
    OnCompleteListener<TResult> listener;
    final Object lock = new Object();
    private final Executor executor;

    public CompleteCallback(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Skips posting when no listener is set. The notifier repeats this check because it runs
        // later, possibly on another thread.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteNotifier(this, task));
    }
}
