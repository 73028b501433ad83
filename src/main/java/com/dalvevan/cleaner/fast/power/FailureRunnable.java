package com.dalvevan.cleaner.fast.power;

/**
 * Clears the listener after onError so no later report reaches it. If onError throws, both fields
 * stay set.
 */
final class FailureRunnable implements Runnable {
    final AppCacheCleaner cleaner;
    final int code;
    final String message;

    FailureRunnable(AppCacheCleaner cleaner, int code, String message) {
        this.cleaner = cleaner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (cleaner.callback != null) {
            try {
                cleaner.callback.onError(code, message);
                cleaner.callbackHandler = null;
                cleaner.callback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
