/*
 * Carries one usage-access state to a listener: UsageAccessMonitor posts it to the listener's
 * handler when the state flips, and run delivers the stored value there, skipping a null listener.
 */
package com.dalvevan.cleaner.fast.power;

final class UsageAccessNotifier implements Runnable {
  final boolean granted;

  final UsageAccessMonitor.UsageAccessListener listener;

  final UsageAccessMonitor outer;

  UsageAccessNotifier(UsageAccessMonitor monitor, UsageAccessMonitor.UsageAccessListener
      usageAccessListener, boolean granted) {
    this.outer = monitor;
    this.listener = usageAccessListener;
    this.granted = granted;
  }

  @Override public final void run() {
    if (this.listener != null) {
      this.listener.onUsageAccessChanged(this.granted);
    }
  }
}
