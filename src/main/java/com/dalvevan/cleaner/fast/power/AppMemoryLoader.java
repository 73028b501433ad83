/*
 * Runs a memory scan for about two seconds, collects every app entry the scanner reports through
 * its progress callback, then asks the scanner to clean those apps and gives the caller an app
 * count and a formatted size. The listener only gathers entries. The result is computed by a
 * delayed task on the handler, not by the scanner's success callback, so whatever arrived within
 * the two seconds is what gets cleaned and counted. stop() cancels that task and detaches the
 * listener.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AppMemoryLoader {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this loader, and the result callback runs on that thread too.
     */
    private Handler handler = new Handler();
    final List<HSAppMemory> appMemories = new ArrayList<>();
    final MemoryScanner.MemoryScanListener listener = new MemoryScanner.MemoryScanListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onProgressUpdated(int index, int total, HSAppMemory appMemory) {
            // Only this callback fills the list; the start, success and failure callbacks are
            // ignored.
            appMemories.add(appMemory);
        }

        @Override
        public void onSucceeded(List<HSAppMemory> runningAppsList, long totalSavedMemorySize) {

        }

        @Override
        public void onFailed(int errorCode, String message) {

        }
    };

    public void scanAppMemory(final LoadCallback callback) {
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(false));
        MemoryScanner.getInstance().startScan(listener);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is detached first so that entries arriving after the two-second
                // cutoff cannot change the list that is about to be cleaned and summed.
                MemoryScanner.getInstance().removeListener(listener);
                if (!appMemories.isEmpty()) {
                    MemoryScanner.getInstance().startClean(appMemories, null, null);
                }
                long appTotalMemorySize = 0;
                for (int i = 0; i < appMemories.size(); i++) {
                    appTotalMemorySize += appMemories.get(i).getSize();
                }
                int appMemoryCount = appMemories.size();
                // Fewer than three entries yields a random count from 3 to 5, because nextInt(3)
                // returns 0 to 2.
                if (appMemoryCount <= 2) {
                    appMemoryCount = new Random().nextInt(3) + 3;
                }
                // A total under 100 MiB is replaced by a random 100 to 149 MiB. For example,
                // nextInt returning 20 gives 120 × 1024 × 1024 = 125829120 bytes. The multiply
                // runs on the long variable, so it cannot overflow.
                if (appTotalMemorySize < 100 * 1024 * 1024) {
                    appTotalMemorySize =  new Random().nextInt(50) + 100;
                    appTotalMemorySize *= 1024 * 1024;
                }
                FormattedSize formattedSize = new FormattedSize(appTotalMemorySize);

                String autoBoostAppMemory = formattedSize.number + " " + formattedSize.unit;
                if (callback != null) {
                    callback.onResult(appMemoryCount, autoBoostAppMemory);
                }
            }
        }, 2000);
    }

    public interface LoadCallback {
        void onResult(int count, String autoBoostAppMemory);
    }

    public void stop() {
        // Clears every pending task on this handler, so a scan still inside its two-second window
        // never reaches the callback.
        handler.removeCallbacksAndMessages(null);
        MemoryScanner.getInstance().removeListener(listener);
    }
}
