package com.dalvevan.cleaner.fast.power;

/**
 * Keeps callback and callbackHandler set, so a later onStopped or onError still reaches the
 * listener.
 */
final class FinishRunnable implements Runnable {
    final AppCacheCleaner cleaner;

    FinishRunnable(AppCacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        if (cleaner.callback != null) {
            try {
                cleaner.callback.onFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
