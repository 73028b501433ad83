// Stand-in for Play services' Task (com.google.android.gms.tasks.Task), members under their shrunk names.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    /** isSuccessful */
    public abstract boolean b();

    /** isCanceled */
    public abstract boolean c();

    /** getResult */
    public abstract TResult d();

    /** getException */
    public abstract Exception e();

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);
}
