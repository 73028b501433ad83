package com.dalvevan.cleaner.fast.power;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds files on external storage by extension and deletes listed files, off the main thread;
 * results come back on the main thread.
 */
public final class CacheScanManager {
    public static final CacheScanManager instance = new CacheScanManager();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Scanner scanner = new Scanner();

    public interface JunkCleanListener {
        void onCleanStarted();

        void onCleanProgressUpdated(int cleaned, int total);

        void onCleanSucceeded();

        void onCleanFailed(int code, String message);
    }

    public interface ScanCallback {
        void onFailed();

        void onSucceeded(Map<String, List<HSCommonFileCache>> filesByType);
    }

    public Scanner getScanner() {
        return scanner;
    }

    public static final class Scanner {
        /**
         * Lists the files whose name ends in "." + type, per type, from the MediaStore.
         */
        public void scanFiles(final List<String> types, final ScanCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Map<String, List<HSCommonFileCache>> result = new HashMap<>();
                    boolean failed = false;
                    for (String type : types) {
                        List<HSCommonFileCache> files = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            cursor = AppContext.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                                    new String[]{"_data"}, "_data LIKE ?", new String[]{"%." + type}, null);
                            while (cursor != null && cursor.moveToNext()) {
                                File file = new File(cursor.getString(0));
                                if (file.isFile()) {
                                    files.add(new HSCommonFileCache(file));
                                }
                            }
                        } catch (RuntimeException e) {
                            Logger.log("CacheScanManager", "scan failed: " + e);
                            failed = true;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        result.put(type, files);
                    }
                    final boolean scanFailed = failed;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scanFailed) {
                                callback.onFailed();
                            } else {
                                callback.onSucceeded(result);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public static final class Cleaner {
        private static final Cleaner INSTANCE = new Cleaner();

        public static Cleaner getInstance() {
            return INSTANCE;
        }

        /**
         * Deletes each file; a file that cannot be deleted ends the clean with onCleanFailed.
         */
        public void clean(List<HSCommonFileCache> files, final JunkCleanListener listener) {
            final List<HSCommonFileCache> toClean = new ArrayList<>(files);
            if (listener != null) {
                listener.onCleanStarted();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int total = toClean.size();
                    for (int i = 0; i < total; i++) {
                        final String path = toClean.get(i).c;
                        File file = new File(path);
                        if (file.exists() && !file.delete()) {
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onCleanFailed(1, "cannot delete " + path);
                                    }
                                });
                            }
                            return;
                        }
                        final int cleaned = i + 1;
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCleanProgressUpdated(cleaned, total);
                                }
                            });
                        }
                    }
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCleanSucceeded();
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
