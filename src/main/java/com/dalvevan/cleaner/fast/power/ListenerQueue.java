/*
 * Holds pending TaskListeners and delivers one task to each of them. Each listener is removed as
 * it is called, so it runs once per add. The deque is created lazily on the first addListener
 * call.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {
    @GuardedBy("mLock")
    private Queue<TaskListener<TResult>> pending;
    @GuardedBy("mLock")
    private boolean dispatching;
    private final Object lock = new Object();

    public final void addListener(TaskListener<TResult> taskListener) {
        synchronized (this.lock) {
            if (this.pending == null) {
                this.pending = new ArrayDeque<>();
            }
            this.pending.add(taskListener);
        }
    }

    // Only one thread drains the queue at a time; listeners are called outside the lock.
    public final void dispatch(Task<TResult> task) {
        synchronized (this.lock) {
            // Returns at once if no listener was ever added or another thread is already draining.
            // A drain that is already running also picks up listeners added meanwhile, because it
            // polls until the queue is empty.
            if (this.pending == null || this.dispatching) {
                return;
            }
            this.dispatching = true;
        }
        while (true) {
            TaskListener<TResult> listener;
            synchronized (this.lock) {
                listener = this.pending.poll();
                if (listener == null) {
                    // The flag is cleared in the same locked block that finds the queue empty, so
                    // a listener added after this point waits for the next dispatch call.
                    this.dispatching = false;
                    break;
                }
            }
            listener.onComplete(task);
        }
    }
}
