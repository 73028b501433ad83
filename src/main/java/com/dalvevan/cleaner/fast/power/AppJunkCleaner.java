package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App junk on external storage: the cache folder of each installed app under Android/data, and
 * the folders under Android/data and Android/obb of apps no longer installed (residual). Work runs
 * on one background thread; callbacks come on the main thread.
 */
public final class AppJunkCleaner {

    /** Scan callbacks (onProgressUpdated, onSucceeded, onFailed) and clean callbacks (onCleanFinished, onError). */
    public interface CleanListener {
        default void onProgressUpdated(int processedCount, HSAppJunkCache cache) {
        }

        default void onSucceeded(List<HSAppJunkCache> resultList) {
        }

        default void onFailed(int errorCode, String errorMessage) {
        }

        default void onCleanFinished(List<HSAppJunkCache> cleaned) {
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

        public void startScan(boolean withProgress, final CleanListener listener) {
            synchronized (running) {
                running.add(listener);
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<HSAppJunkCache> result = new ArrayList<>();
                    try {
                        Set<String> installed = new HashSet<>();
                        for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(0)) {
                            installed.add(info.packageName);
                        }
                        File root = Environment.getExternalStorageDirectory();
                        for (String dir : new String[]{"Android/data", "Android/obb"}) {
                            File[] folders = new File(root, dir).listFiles();
                            if (folders == null) {
                                continue;
                            }
                            for (File folder : folders) {
                                if (!isRunning(listener)) {
                                    return;
                                }
                                String packageName = folder.getName();
                                HSAppJunkCache cache = null;
                                if (!folder.isDirectory()) {
                                    continue;
                                } else if (!installed.contains(packageName)) {
                                    cache = new HSAppJunkCache(packageName, folder, true);
                                } else if (new File(folder, "cache").isDirectory()) {
                                    cache = new HSAppJunkCache(packageName, new File(folder, "cache"), false);
                                }
                                if (cache != null) {
                                    result.add(cache);
                                    final HSAppJunkCache found = cache;
                                    final int count = result.size();
                                    post(listener, new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgressUpdated(count, found);
                                        }
                                    });
                                }
                            }
                        }
                        post(listener, new Runnable() {
                            @Override
                            public void run() {
                                finish(listener);
                                listener.onSucceeded(result);
                            }
                        });
                    } catch (final Exception e) {
                        post(listener, new Runnable() {
                            @Override
                            public void run() {
                                finish(listener);
                                listener.onFailed(1, String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
            });
        }

        public void stopScan(CleanListener listener) {
            finish(listener);
        }

        /** Deletes each folder and reports the caches that were removed. */
        public void startClean(final List<HSAppJunkCache> caches, final CleanListener listener) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<HSAppJunkCache> cleaned = new ArrayList<>();
                    for (HSAppJunkCache cache : caches) {
                        JunkCacheManager.delete(cache.path);
                        if (!new File(cache.path).exists()) {
                            cleaned.add(cache);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cleaned.size() < caches.size()) {
                                listener.onError(2, (caches.size() - cleaned.size()) + " folders not deleted");
                            }
                            listener.onCleanFinished(cleaned);
                        }
                    });
                }
            });
        }

        private boolean isRunning(CleanListener listener) {
            synchronized (running) {
                return running.contains(listener);
            }
        }

        private void finish(CleanListener listener) {
            synchronized (running) {
                running.remove(listener);
            }
        }

        /** Posts a callback that is dropped if the scan was stopped meanwhile. */
        private void post(final CleanListener listener, final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRunning(listener)) {
                        callback.run();
                    }
                }
            });
        }
    }
}
