// Stand-in for Play services' TaskExecutors (com.google.android.gms.tasks.TaskExecutors); b is the direct executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor b = Runnable::run;

    private TaskExecutors() {
    }
}
