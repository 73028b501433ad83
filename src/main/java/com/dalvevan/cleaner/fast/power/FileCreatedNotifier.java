/*
 * Runnable that FileWatcherListener hands to SdcardMonitor.dispatchToListeners for a newly created
 * file; when it runs on the listener's handler it only logs the path, and the stored monitor and
 * listener are never read.
 */
package com.dalvevan.cleaner.fast.power;

final class FileCreatedNotifier implements Runnable {
  final String filePath;

  final SdcardMonitor.DirectoryListener directoryListener;

  final SdcardMonitor monitor;

  FileCreatedNotifier(SdcardMonitor sdcardMonitor, String filePath,
      SdcardMonitor.DirectoryListener directoryListener) {
    this.monitor = sdcardMonitor;
    this.filePath = filePath;
    this.directoryListener = directoryListener;
  }

  @Override public final void run() {
    Logger.debug("libDevice", "HSSDCardMonitorMgr notifyFileCreated  filePath:" + this.filePath);
  }
}
