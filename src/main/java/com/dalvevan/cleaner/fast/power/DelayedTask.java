package com.dalvevan.cleaner.fast.power;

/**
 * Runs a task once on the main thread after a delay, unless cancelled first.
 */
final class DelayedTask {
    private Runnable task;

    void start(Runnable task, int delayMillis) {
        cancel();
        this.task = task;
        AdThreads.Holder.get().mainHandler.postDelayed(task, Math.max(0, delayMillis));
    }

    void cancel() {
        if (task != null) {
            AdThreads.Holder.get().mainHandler.removeCallbacks(task);
            task = null;
        }
    }
}
