/*
 * Executor-side step of ContinueWithForwarder: it runs the continuation on the finished task and
 * wires the task the continuation returns back into the owner's source.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

final class ContinuationRunner implements Runnable {
    private final ContinueWithForwarder owner;
    private final Task task;

    ContinuationRunner(ContinueWithForwarder continueWithForwarder, Task task) {
        this.owner = continueWithForwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        Task task;
        try {
            task = (Task) this.owner.continuation.then(this.task);
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException is unwrapped so that the source fails with the
            // underlying Exception. If the cause is not an Exception, the wrapper itself becomes
            // the failure.
            if (e.getCause() instanceof Exception) {
                this.owner.source.a((Exception) e.getCause());
            } else {
                this.owner.source.a(e);
            }
            return;
        } catch (Exception e2) {
            this.owner.source.a(e2);
            return;
        }
        // A null task from the continuation becomes a NullPointerException failure, instead of an
        // error at the listener calls below.
        if (task == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The owner receives the returned task's outcome, and success, failure and cancel each map
        // to a different source method.
        task.addOnSuccessListener(TaskExecutors.b, this.owner);
        task.addOnFailureListener(TaskExecutors.b, this.owner);
        task.addOnCanceledListener(TaskExecutors.b, this.owner);
    }
}
