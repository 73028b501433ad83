package com.dalvevan.cleaner.fast.power;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the junk on the device ahead of the junk clean and keeps what it found: app caches and
 * folders left by removed apps on external storage, folders matched by path rules, files by type,
 * and the app caches the system counts. delete() removes a found path for real.
 */
public final class JunkCacheManager {
    private static final String TAG = "libDevice";
    private static final String[] FILE_TYPES = {"apk", "log", "tmp"};
    static final String[][] PATH_RULES = {{"DCIM/.thumbnails", "Thumbnails"}, {"LOST.DIR", "Lost files"}};
    private static final int MAX_DEPTH = 5;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile List<HSAppJunkCache> appJunkCaches = Collections.emptyList();
    public volatile List<HSPathFileCache> pathFileCaches = Collections.emptyList();
    public volatile Map<String, List<HSCommonFileCache>> commonFileCaches = Collections.emptyMap();
    public volatile List<HSAppSysCache> appSysCaches = Collections.emptyList();

    private JunkCacheManager() {
    }

    public static final class Holder {
        private static final JunkCacheManager instance = new JunkCacheManager();

        public static JunkCacheManager getInstance() {
            return instance;
        }
    }

    public static final class ScanCacheRunnable implements Runnable {
        private final JunkCacheManager manager;

        public ScanCacheRunnable(JunkCacheManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.scanCache();
        }
    }

    /**
     * Starts a scan on the manager's own thread; the lists are replaced when it ends.
     */
    public void scanCache() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    scan();
                } catch (Exception e) {
                    Logger.error(TAG, "junk cache scan failed: " + e.getMessage());
                }
            }
        });
    }

    /** Drops what the last scan found. */
    public void clear() {
        appJunkCaches = Collections.emptyList();
        pathFileCaches = Collections.emptyList();
        commonFileCaches = Collections.emptyMap();
        appSysCaches = Collections.emptyList();
    }

    private void scan() {
        Context context = AppContext.getContext();
        PackageManager pm = context.getPackageManager();
        Set<String> installed = new HashSet<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        File root = Environment.getExternalStorageDirectory();

        List<HSAppJunkCache> appJunk = new ArrayList<>();
        for (String dir : new String[]{"Android/data", "Android/obb"}) {
            File[] folders = new File(root, dir).listFiles();
            if (folders == null) {
                continue;
            }
            for (File folder : folders) {
                if (!folder.isDirectory()) {
                    continue;
                }
                String packageName = folder.getName();
                if (!installed.contains(packageName)) {
                    appJunk.add(new HSAppJunkCache(packageName, folder, true));
                } else if (new File(folder, "cache").isDirectory()) {
                    HSAppJunkCache cache = new HSAppJunkCache(packageName, new File(folder, "cache"), false);
                    if (cache.getSize() > 0) {
                        appJunk.add(cache);
                    }
                }
            }
        }

        List<HSPathFileCache> pathFiles = new ArrayList<>();
        for (String[] rule : PATH_RULES) {
            File folder = new File(root, rule[0]);
            if (folder.isDirectory()) {
                HSPathFileCache cache = new HSPathFileCache(rule[1], folder);
                if (cache.a > 0) {
                    pathFiles.add(cache);
                }
            }
        }

        Map<String, List<HSCommonFileCache>> commonFiles = new HashMap<>();
        for (String type : FILE_TYPES) {
            commonFiles.put(type, new ArrayList<HSCommonFileCache>());
        }
        collectFiles(root, 0, commonFiles);

        List<HSAppSysCache> sysCaches = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 26) {
            StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            for (String packageName : installed) {
                try {
                    long bytes = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getCacheBytes();
                    if (bytes > 0) {
                        sysCaches.add(new HSAppSysCache(packageName, bytes));
                    }
                } catch (Exception e) {
                    // no usage access or the package went away
                }
            }
        }

        appJunkCaches = appJunk;
        pathFileCaches = pathFiles;
        commonFileCaches = commonFiles;
        appSysCaches = sysCaches;
        Logger.log(TAG, "junk cache scan: " + appJunk.size() + " app, " + pathFiles.size() + " path, "
                + sysCaches.size() + " system");
    }

    private static void collectFiles(File dir, int depth, Map<String, List<HSCommonFileCache>> result) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, depth + 1, result);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            List<HSCommonFileCache> list = dot < 0 ? null : result.get(name.substring(dot + 1).toLowerCase());
            if (list != null) {
                list.add(new HSCommonFileCache(file));
            }
        }
    }

    /** Bytes a file or a folder holds, counted down its tree. */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file or a folder with everything in it and returns the bytes freed.
     */
    public static long delete(String path) {
        return delete(new File(path));
    }

    private static long delete(File file) {
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        long length = file.isFile() ? file.length() : 0;
        if (file.delete()) {
            freed += length;
        }
        return freed;
    }
}
