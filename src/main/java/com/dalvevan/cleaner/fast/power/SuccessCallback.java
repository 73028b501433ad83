/*
 * Task listener that forwards to an OnSuccessListener only when the completed task's b() returns
 * true, posting a SuccessNotifier onto the given executor. The listener may accept any supertype
 * of the result.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class SuccessCallback<TResult> implements TaskListener<TResult> {
    @GuardedBy("mLock")
    OnSuccessListener<? super TResult> listener;
    final Object lock = new Object();
    private final Executor executor;

    public SuccessCallback(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.b()) {
            synchronized (this.lock) {
                // Skips posting when no listener is set. SuccessNotifier checks the listener again
                // when it runs, because the field is not final.
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessNotifier(this, task));
        }
    }
}
