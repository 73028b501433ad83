/*
 * Chains a task to a continuation that itself returns a task. onComplete posts a
 * ContinuationRunner onto the executor; the runner calls the continuation and registers this
 * object as the success, failure and cancel listener on the task it returns. Those callbacks then
 * forward the outcome into the zzu source. The continuation and source fields are package-private
 * so that the runner can reach them.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.zzu;

import java.util.concurrent.Executor;

public final class ContinueWithForwarder<TResult, TContinuationResult>
        implements TaskListener<TResult>, OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult> {
    final Continuation<TResult, Task<TContinuationResult>> continuation;
    final zzu<TContinuationResult> source;
    private final Executor executor;

    public ContinueWithForwarder(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation,
                                 zzu<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = nextTask;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Runs for every completion, whatever the task's state; the continuation decides how to
        // handle it.
        this.executor.execute(new ContinuationRunner(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.source.a(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        this.source.a(exception);
    }

    @Override
    public final void onCanceled() {
        this.source.f();
    }
}
