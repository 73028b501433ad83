/*
 * Flushes pending crash reports first, then passes the thread and throwable unchanged to the
 * handler that was the default before this one replaced it.
 */
package com.dalvevan.cleaner.fast.power;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final OptimizerApplication app;

    CrashHandler(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Any exception from the flush is swallowed, so the saved default handler still runs.
            CrashReporter.flush(true);
        } catch (Exception e) {
        }
        app.defaultExceptionHandler.uncaughtException(thread, throwable);
    }
}
