package com.dalvevan.cleaner.fast.power;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches a folder and the folders directly inside it, and reports files created, deleted and moved
 * there by their full paths.
 */
public final class FileWatcher {

    public static final int DEFAULT_MASK = FileObserver.CREATE | FileObserver.DELETE
            | FileObserver.MOVED_FROM | FileObserver.MOVED_TO;

    public interface FileWatcherCallback {
        void onFileCreated(String filePath);

        void onFileDeleted(String filePath);

        void onFileMovedFrom(String filePath);

        void onFileMovedTo(String filePath);
    }

    public FileWatcherCallback callback;
    private final String path;
    private final int mask;
    private final List<FileObserver> observers = new ArrayList<>();

    public FileWatcher(String path, int mask) {
        this.path = path;
        this.mask = mask;
    }

    public synchronized void startWatching() {
        watch(path, true);
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    watch(child.getAbsolutePath(), false);
                }
            }
        }
    }

    public synchronized void stopWatching() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
    }

    private void watch(final String dir, final boolean isRoot) {
        FileObserver observer = new FileObserver(dir, mask | (isRoot ? FileObserver.CREATE : 0)) {
            @Override
            public void onEvent(int event, String name) {
                if (name == null) {
                    return;
                }
                String filePath = dir + File.separator + name;
                if (isRoot && (event & FileObserver.CREATE) != 0 && new File(filePath).isDirectory()) {
                    synchronized (FileWatcher.this) {
                        watch(filePath, false);
                    }
                }
                FileWatcherCallback cb = callback;
                if (cb == null || (event & mask) == 0) {
                    return;
                }
                if ((event & FileObserver.CREATE) != 0) {
                    cb.onFileCreated(filePath);
                } else if ((event & FileObserver.DELETE) != 0) {
                    cb.onFileDeleted(filePath);
                } else if ((event & FileObserver.MOVED_FROM) != 0) {
                    cb.onFileMovedFrom(filePath);
                } else if ((event & FileObserver.MOVED_TO) != 0) {
                    cb.onFileMovedTo(filePath);
                }
            }
        };
        observers.add(observer);
        observer.startWatching();
    }
}
