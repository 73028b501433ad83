package com.dalvevan.cleaner.fast.power;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The caches installed apps keep in their private storage, as the system counts them (Android 8.0
 * and later, with usage access). Work runs on one background thread; callbacks come on the main
 * thread.
 */
public final class AppCacheScanner {

    /** Scan callbacks (onStarted ... onFailed) and clean callbacks (onStart ... onError). */
    public interface CleanListener {
        default void onStarted() {
        }

        default void onProgressUpdated(int processedCount, int total, HSAppSysCache cache) {
        }

        default void onSucceeded(List<HSAppSysCache> resultList) {
        }

        default void onFailed(int errorCode, String errorMessage) {
        }

        default void onStart() {
        }

        default void onItemCleaned(int totalCount, int percent, HSAppSysCache item) {
        }

        default void onCleanFinished(List<HSAppSysCache> cleaned) {
        }

        default void onError(int failCode, String failMsg) {
        }
    }

    public interface CleanErrorListener {
        void onError(int failCode, String failMsg);
    }

    public interface ScanCallback {
        void onSucceeded(List<HSAppSysCache> results);

        void onFailed(int error, String failMsg);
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
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStarted();
                }
            });
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<HSAppSysCache> result = new ArrayList<>();
                    final String error = scan(result, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRunning(listener)) {
                                return;
                            }
                            stopScan(listener);
                            if (error == null) {
                                listener.onSucceeded(result);
                            } else {
                                listener.onFailed(1, error);
                            }
                        }
                    });
                }
            });
        }

        public void startScan(final ScanCallback callback) {
            startScan(false, new CleanListener() {
                @Override
                public void onSucceeded(List<HSAppSysCache> resultList) {
                    callback.onSucceeded(resultList);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    callback.onFailed(errorCode, errorMessage);
                }
            });
        }

        public void stopScan(CleanListener listener) {
            synchronized (running) {
                running.remove(listener);
            }
        }

        /**
         * Before Android 6.0 the system frees every app cache at once; later the caches can only be
         * cleared app by app in Settings, so the clean reports an error.
         */
        public void startClean(final List<HSAppSysCache> caches, final CleanListener listener) {
            listener.onStart();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean freed = false;
                    if (Build.VERSION.SDK_INT < 23) {
                        try {
                            PackageManager pm = AppContext.getContext().getPackageManager();
                            pm.getClass().getMethod("freeStorageAndNotify", long.class,
                                    Class.forName("android.content.pm.IPackageDataObserver"))
                                    .invoke(pm, Long.MAX_VALUE, null);
                            freed = true;
                        } catch (Exception e) {
                            Logger.error("Sweeper", "freeStorageAndNotify failed: " + e);
                        }
                    }
                    final boolean success = freed;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!success) {
                                listener.onError(3, "system caches cannot be cleared directly");
                                return;
                            }
                            for (int i = 0; i < caches.size(); i++) {
                                listener.onItemCleaned(caches.size(), (i + 1) * 100 / caches.size(), caches.get(i));
                            }
                            listener.onCleanFinished(caches);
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

        /** Returns null on success, else why the scan failed. */
        private String scan(List<HSAppSysCache> result, final CleanListener listener) {
            if (Build.VERSION.SDK_INT < 26) {
                return "cache sizes need Android 8.0";
            }
            Context context = AppContext.getContext();
            StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            final List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
            for (int i = 0; i < apps.size() && isRunning(listener); i++) {
                try {
                    long bytes = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, apps.get(i).packageName,
                            Process.myUserHandle()).getCacheBytes();
                    final HSAppSysCache cache = new HSAppSysCache(apps.get(i).packageName, bytes);
                    final int processed = i + 1;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRunning(listener)) {
                                listener.onProgressUpdated(processed, apps.size(), cache);
                            }
                        }
                    });
                    if (bytes > 0) {
                        result.add(cache);
                    }
                } catch (Exception e) {
                    return "no usage access: " + e.getMessage();
                }
            }
            return null;
        }
    }
}
