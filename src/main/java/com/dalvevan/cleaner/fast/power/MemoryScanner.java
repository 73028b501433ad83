package com.dalvevan.cleaner.fast.power;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scans the running apps and their memory, and cleans (kills) the ones chosen. Scans run on a
 * worker thread; listeners are called on the main looper, or on the handler given to startClean.
 */
public final class MemoryScanner {
    private static final String TAG = "MemoryScanner";
    private static final MemoryScanner instance = new MemoryScanner();

    private final List<MemoryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MemoryListener> oneScanListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HSAppFilter filter;
    private boolean scanning;

    public interface MemoryListener {
        void onSucceeded(List<HSAppMemory> list, long totalSize);

        void onFailed(int errorCode, String errorMessage);
    }

    public interface MemoryScanListener extends MemoryListener {
        void onStarted();

        void onProgressUpdated(int processedCount, int total, HSAppMemory appMemory);
    }

    private MemoryScanner() {
    }

    public static MemoryScanner getInstance() {
        return instance;
    }

    public synchronized void setFilter(HSAppFilter filter) {
        this.filter = filter;
    }

    public void addListener(MemoryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MemoryListener listener) {
        listeners.remove(listener);
        oneScanListeners.remove(listener);
    }

    /**
     * The listener hears the result of this scan only; listeners added with addListener hear every
     * scan until removed.
     */
    public synchronized void startScan(MemoryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            oneScanListeners.add(listener);
        }
        if (scanning) {
            return;
        }
        scanning = true;
        final HSAppFilter scanFilter = filter;
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanRunningApps(scanFilter);
            }
        }, TAG).start();
    }

    /**
     * Removes the listener; its pending results are no longer delivered.
     */
    public void stopScan(MemoryListener listener) {
        removeListener(listener);
    }

    public void startClean(final List<HSAppMemory> list, final MemoryListener listener, Handler handler) {
        final Handler callbackHandler = handler == null ? mainHandler : handler;
        final List<HSAppMemory> targets = new ArrayList<>(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof MemoryScanListener) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MemoryScanListener) listener).onStarted();
                        }
                    });
                }
                ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                long cleanedSize = 0;
                int index = 0;
                for (final HSAppMemory memory : targets) {
                    am.killBackgroundProcesses(memory.getPackageName());
                    cleanedSize += memory.getSize();
                    final int processed = ++index;
                    if (listener instanceof MemoryScanListener) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((MemoryScanListener) listener).onProgressUpdated(processed, targets.size(), memory);
                            }
                        });
                    }
                }
                Logger.log(TAG, "cleaned " + targets.size() + " apps, " + cleanedSize + " bytes");
                final long total = cleanedSize;
                if (listener != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceeded(targets, total);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private void scanRunningApps(HSAppFilter scanFilter) {
        final List<HSAppMemory> result = new ArrayList<>();
        long totalSize = 0;
        try {
            notifyStarted();
            Context context = AppContext.getContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // One entry per package; its size is the sum of the PSS of all its processes.
            Map<String, Long> sizes = new LinkedHashMap<>();
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pkgList == null) {
                        continue;
                    }
                    long pss = 0;
                    Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{process.pid});
                    if (infos != null && infos.length > 0 && infos[0] != null) {
                        pss = infos[0].getTotalPss() * 1024L;
                    }
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName()) || (scanFilter != null && !scanFilter.accept(pkg))) {
                            continue;
                        }
                        Long old = sizes.get(pkg);
                        sizes.put(pkg, (old == null ? 0 : old) + pss / process.pkgList.length);
                    }
                }
            }
            int index = 0;
            for (Map.Entry<String, Long> entry : sizes.entrySet()) {
                HSAppMemory memory = new HSAppMemory(entry.getKey());
                memory.setSize(entry.getValue());
                result.add(memory);
                totalSize += entry.getValue();
                notifyProgress(++index, sizes.size(), memory);
            }
        } catch (final Exception e) {
            Logger.error(TAG, "scan failed: " + e.getMessage());
            finishScan();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MemoryListener listener : finishedListeners()) {
                        listener.onFailed(1, e.getMessage());
                    }
                }
            });
            return;
        }
        finishScan();
        final long total = totalSize;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MemoryListener listener : finishedListeners()) {
                    listener.onSucceeded(new ArrayList<>(result), total);
                }
            }
        });
    }

    /**
     * The listeners to tell about the finished scan; the one-scan listeners are dropped.
     */
    private List<MemoryListener> finishedListeners() {
        List<MemoryListener> current = new ArrayList<>(listeners);
        listeners.removeAll(oneScanListeners);
        oneScanListeners.clear();
        return current;
    }

    private synchronized void finishScan() {
        scanning = false;
    }

    private void notifyStarted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MemoryListener listener : listeners) {
                    if (listener instanceof MemoryScanListener) {
                        ((MemoryScanListener) listener).onStarted();
                    }
                }
            }
        });
    }

    private void notifyProgress(final int processed, final int total, final HSAppMemory memory) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MemoryListener listener : listeners) {
                    if (listener instanceof MemoryScanListener) {
                        ((MemoryScanListener) listener).onProgressUpdated(processed, total, memory);
                    }
                }
            }
        });
    }
}
