package com.dalvevan.cleaner.fast.power;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Junk folders on external storage found by the device library's path rules. Work runs on one
 * background thread; callbacks come on the main thread.
 */
public final class PathFileCleaner {

    /** Scan callbacks (onProgressUpdated, onSucceeded, onFailed) and clean callbacks (onStart, onError). */
    public interface CleanListener {
        default void onProgressUpdated(int processedCount, HSPathFileCache cache) {
        }

        default void onSucceeded() {
        }

        default void onFailed(int errorCode, String errorMessage) {
        }

        default void onStart() {
        }

        default void onError(int failCode, String failMsg) {
        }
    }

    public static final class Manager {
        private static final Manager INSTANCE = new Manager();

        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Set<CleanListener> running = new HashSet<>();

        public static Manager getInstance() {
            return INSTANCE;
        }

        public void startScan(final CleanListener listener) {
            synchronized (running) {
                running.add(listener);
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    File root = Environment.getExternalStorageDirectory();
                    int count = 0;
                    for (String[] rule : JunkCacheManager.PATH_RULES) {
                        File folder = new File(root, rule[0]);
                        if (folder.isDirectory()) {
                            final HSPathFileCache cache = new HSPathFileCache(rule[1], folder);
                            final int processed = ++count;
                            post(listener, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressUpdated(processed, cache);
                                }
                            });
                        }
                    }
                    post(listener, new Runnable() {
                        @Override
                        public void run() {
                            stopScan(listener);
                            listener.onSucceeded();
                        }
                    });
                }
            });
        }

        public void stopScan(CleanListener listener) {
            synchronized (running) {
                running.remove(listener);
            }
        }

        /** Deletes the content of each matched folder; the folder itself stays. */
        public void startClean(final List<HSPathFileCache> caches, final CleanListener listener) {
            listener.onStart();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    int failed = 0;
                    for (HSPathFileCache cache : caches) {
                        File[] children = new File(cache.path).listFiles();
                        if (children != null) {
                            for (File child : children) {
                                JunkCacheManager.delete(child.getAbsolutePath());
                                failed += child.exists() ? 1 : 0;
                            }
                        }
                    }
                    if (failed > 0) {
                        final int count = failed;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(2, count + " files not deleted");
                            }
                        });
                    }
                }
            });
        }

        private void post(final CleanListener listener, final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean active;
                    synchronized (running) {
                        active = running.contains(listener);
                    }
                    if (active) {
                        callback.run();
                    }
                }
            });
        }
    }
}
