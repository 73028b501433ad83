/*
 * Single completion callback implemented by the Callback classes and ContinueWithForwarder;
 * ListenerQueue stores and invokes these.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.tasks.Task;

public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}
