package com.dalvevan.cleaner.fast.power;

/**
 * The counts are captured when this is posted, so the listener sees the values of that moment even
 * if processedCount moves on before it runs.
 */
final class ProgressRunnable implements Runnable {
    final AppCacheCleaner cleaner;
    final int processed;
    final int total;
    final String packageName;

    ProgressRunnable(AppCacheCleaner cleaner, int processed, int total, String packageName) {
        this.cleaner = cleaner;
        this.processed = processed;
        this.total = total;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        if (cleaner.callback != null) {
            try {
                cleaner.callback.onProgress(processed, total, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
