/*
 * Runs each task immediately on the calling thread, so any exception reaches the caller.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable r) {
        r.run();
    }
}
