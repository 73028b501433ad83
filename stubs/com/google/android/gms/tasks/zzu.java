// Stand-in for Play services' task implementation (com.google.android.gms.tasks.zzu): a minimal working Task whose
// listeners are queued in the app's copies of the SDK's listener queue and callbacks.
package com.google.android.gms.tasks;

import com.dalvevan.cleaner.fast.power.CanceledCallback;
import com.dalvevan.cleaner.fast.power.FailureCallback;
import com.dalvevan.cleaner.fast.power.ListenerQueue;
import com.dalvevan.cleaner.fast.power.SuccessCallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class zzu<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue<TResult> queue = new ListenerQueue<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    @Override
    public boolean b() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean c() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult d() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception e() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        queue.addListener(new SuccessCallback<>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        queue.addListener(new FailureCallback<>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        queue.addListener(new CanceledCallback<>(executor, listener));
        dispatchIfComplete();
        return this;
    }

    /** setResult */
    public void a(TResult value) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            result = value;
        }
        queue.dispatch(this);
    }

    /** setException */
    public void a(Exception e) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            exception = e;
        }
        queue.dispatch(this);
    }

    /** cancel */
    public void f() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
        }
        queue.dispatch(this);
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        queue.dispatch(this);
    }
}
