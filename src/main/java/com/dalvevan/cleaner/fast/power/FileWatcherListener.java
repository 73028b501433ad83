/*
 * Receives FileWatcher events for the external storage root and keeps the media store in step:
 * every event first goes to SdcardMonitor.updateMediaStore, which rescans an existing APK or
 * deletes the row of a vanished path. Create and move-in events are then offered to each
 * registered DirectoryListener through dispatchToListeners, which decides by path whether to post
 * the notifier. Delete and move-out events reach no listener.
 */
package com.dalvevan.cleaner.fast.power;

import java.io.File;

final class FileWatcherListener implements FileWatcher.FileWatcherCallback/*文件监听*/ {

  final SdcardMonitor outer;

  FileWatcherListener(SdcardMonitor monitor) {
    outer = monitor;
  }

  @Override public final void onFileCreated(String filePath) {
    //更新媒体库文件
    SdcardMonitor.updateMediaStore(new File(filePath));
    // Iterating the ConcurrentHashMap key set tolerates listeners being added or removed while a
    // dispatch is under way.
    for (SdcardMonitor.DirectoryListener directoryListener : outer.listenerDirs.keySet()) {
      outer.dispatchToListeners(filePath, directoryListener, new FileCreatedNotifier(outer, filePath,
          directoryListener));
    }
  }

  @Override public final void onFileDeleted(String filePath) {
    SdcardMonitor.updateMediaStore(new File(filePath));

  }

  @Override public final void onFileMovedFrom(String filePath) {
    SdcardMonitor.updateMediaStore(new File(filePath));

  }

  @Override public final void onFileMovedTo(String filePath) {
    SdcardMonitor.updateMediaStore(new File(filePath));
    for (SdcardMonitor.DirectoryListener directoryListener : outer.listenerDirs.keySet()) {
      outer.dispatchToListeners(filePath, directoryListener, new FileMoveNotifier(outer, filePath,
          directoryListener));
    }
  }
}
