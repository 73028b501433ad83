/*
 * Carries one top-app reading to a TopAppCallback: TopAppMonitor's observer posts it to the
 * callback's handler, and run delivers the stored name there, skipping a null callback.
 */
package com.dalvevan.cleaner.fast.power;

final class TopAppNotifier implements Runnable {
  final TopAppMonitor.TopAppCallback callback;

  final String topApp;

  final TopAppMonitor monitor;

  TopAppNotifier(TopAppMonitor topAppMonitor, TopAppMonitor.TopAppCallback callback,
      String currentTopApp) {
    this.monitor = topAppMonitor;
    this.callback = callback;
    this.topApp = currentTopApp;
  }

  @Override public final void run() {
    if (this.callback != null) {
      this.callback.onTopAppChanged(this.topApp);
    }
  }
}
