// Stand-in for Play services' RuntimeExecutionException (com.google.android.gms.tasks.RuntimeExecutionException).
package com.google.android.gms.tasks;

public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
