/*
 * Runs a subclass's doInBackground on an executor and reports start, progress, success or failure
 * to a ResultListener through a Handler. executeOnExecutor moves isRunning from false to true,
 * posts onStarted and wraps a WorkerCallable in a FutureTask. Both the worker and the FutureTask's
 * done() try to post the outcome. postOnSucceeded and postOnFailed each compare-and-set isRunning
 * from true to false, so the first terminal post wins and later ones are dropped. cancel reports
 * FAIL_CANCEL before cancelling, while cancelQuietly clears the flags so no further callback
 * follows.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * Callbacks run on the thread of the handler obtained in the constructor, and each time a run
     * is ended by postOnSucceeded or postOnFailed only that one terminal callback is delivered.
     */
    public interface ResultListener<Progress, Result> {
        void onStarted();

        void onSucceeded(Result data);

        void onFailed(final int failWhat, final Exception e);


        void onProgressUpdated(Progress data);
    }

    /**
     * unknown
     */
    public static final int FAIL_UNKNOWN = 0;
    /**
     * Codes passed as failWhat to onFailed; FAIL_EXCEPTION also covers exceptions thrown by
     * doInBackground, which arrive wrapped by FutureTask.get().
     */
    public static final int FAIL_CANCEL = 1;
    public static final int FAIL_IS_RUNNING = 2;
    public static final int FAIL_REJECTED_EXECUTION = 3;
    public static final int FAIL_EXCEPTION = 4;

    /**
     * Used by execute() for every instance, since processorDefaultExecutor starts as this pool,
     * which is sized from the CPU count by ProcessorExecutors.
     */
    private static final ThreadPoolExecutor GLOBAL_THREAD_POOL_EXECUTOR =
            ProcessorExecutors.createDefaultExecutor();

    /**
     * Set true by executeOnExecutor. The compareAndSet in postOnSucceeded and postOnFailed, or
     * cancelQuietly, clears it, so later terminal posts are dropped.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Set by cancelQuietly and reset at the start of each run; while set, the FutureTask skips
     * both the work and the outcome post in done().
     */
    private final AtomicBoolean isCancelledQuietly = new AtomicBoolean(false);

    /**
     * Replaced on each successful start, so cancel and cancelQuietly act on the most recent run.
     */
    private FutureTask<Result> internalFutureTask;

    private volatile Executor processorDefaultExecutor = GLOBAL_THREAD_POOL_EXECUTOR;

    private ResultListener<Progress, Result> processorListener;

    private Handler callBackHandler;
    /**
     * Runs doInBackground on a worker thread and posts its result.
     */
    private final class WorkerCallable implements Callable<Result> {
        Params[] params;

        @Override
        public Result call() throws Exception {
            // Lowers the worker thread's priority so the background work competes less with the UI
            // thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Result result = doInBackground(params);
            // Flushes this thread's pending Binder commands to the kernel before the result is
            // posted.
            Binder.flushPendingCommands();
            // Posting here, before the FutureTask completes, means done() later finds isRunning
            // already false and its own success post is dropped.
            postOnSucceeded(result);
            return result;
        }
    }

    private BackgroundTask() {}

    public BackgroundTask(final Handler callBackHandler,
                          ResultListener<Progress, Result> processorListener) {
        this.processorListener = processorListener;
        this.callBackHandler = HandlerFactory.obtain(callBackHandler);
    }

    public BackgroundTask(ResultListener<Progress, Result> processorListener) {
        this(null, processorListener);
    }

    public final boolean isRunning() {
        return isRunning.get();
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(processorDefaultExecutor, params);
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... p) {
        // Only a call that moves isRunning from false to true starts work; a call made during a
        // run goes to postOnFailed with FAIL_IS_RUNNING instead.
        if (!isRunning.compareAndSet(false, true)) {
            postOnFailed(FAIL_IS_RUNNING, new IllegalStateException("Cannot execute: the task is already running."));
        } else {
            // Clears a quiet cancel left from an earlier run so this run executes and reports.
            isCancelledQuietly.set(false);
            postOnStarted();

            final WorkerCallable worker = new WorkerCallable();
            worker.params = p;

            internalFutureTask = new FutureTask<Result>(worker) {
                @Override
                public void run() {
                    // If cancelQuietly came before the executor reached this task, doInBackground
                    // is skipped entirely.
                    if (!isCancelledQuietly.get()) {
                        super.run();
                    }
                }

                @Override
                protected void done() {
                    // get() rethrows a doInBackground exception as ExecutionException and a
                    // cancellation as CancellationException; both are reported as FAIL_EXCEPTION
                    // unless an earlier terminal post already cleared isRunning.
                    if (!isCancelledQuietly.get()) {
                        try {
                            Result result = get();
                            postOnSucceeded(result);
                        } catch (Exception e) {
                            postOnFailed(FAIL_EXCEPTION, e);
                        }
                    }
                }
            };

            try {
                executor.execute(internalFutureTask);
            } catch (Exception e) {
                // The default pool uses AbortPolicy, so a rejected task surfaces here as
                // RejectedExecutionException and gets its own code.
                if (e instanceof RejectedExecutionException) {
                    postOnFailed(FAIL_REJECTED_EXECUTION, e);
                } else {
                    postOnFailed(FAIL_EXCEPTION, e);
                }
            }
        }
        return this;
    }

    /**
     * Notifies the listener of the cancellation and cancels the underlying task.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Posting first clears isRunning, so the CancellationException later seen in done() is
        // dropped and the listener sees only FAIL_CANCEL.
        postOnFailed(FAIL_CANCEL, new Exception("Cancelled"));
        return internalFutureTask.cancel(mayInterruptIfRunning);
    }

    /**
     * Since we <tt>cancel(boolean mayInterruptIfRunning)</tt> will notify on failure, so we should cancel it quietly if we only 'forget' about it.
     */
    public boolean cancelQuietly() {
        // Setting the flag before cancelling makes done() skip its posts, and clearing isRunning
        // also drops the worker's own success post and any progress updates.
        isCancelledQuietly.set(true);
        isRunning.set(false);
        if (internalFutureTask != null) {
            internalFutureTask.cancel(false);
        }
        return true;
    }

    @SafeVarargs
    protected final void postOnProgressUpdated(final Progress... values) {
        // Only the first of the values reaches onProgressUpdated; calls made when no run is
        // active, or with no values, are ignored.
        if (!isRunning.get() || null == values || values.length == 0) {
            return;
        }
        callBackHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (processorListener != null) {
                            processorListener.onProgressUpdated(values[0]);
                        }
                    }
                }
        );
    }

    private void postOnStarted() {
        if (!isRunning.get()) {
            return;
        }
        callBackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (processorListener != null) {
                    processorListener.onStarted();
                }
            }
        });
    }

    private void postOnSucceeded(final Result data) {
        // The compare-and-set makes this the run's single terminal post; a null Result is passed
        // through unchanged.
        if (isRunning.compareAndSet(true, false)) {
            callBackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (processorListener != null) {
                        processorListener.onSucceeded(data);
                    }
                }
            });
        }
    }

    private void postOnFailed(final int failWhat, final Exception exception) {

        if (isRunning.compareAndSet(true, false)) {
            callBackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (processorListener != null) {
                        processorListener.onFailed(failWhat, exception);
                    }
                }
            });
        }
    }

    /**
     * Called on a worker thread with the params given to execute; a thrown exception is reported
     * as FAIL_EXCEPTION.
     */
    protected abstract Result doInBackground(Params... params);

}
