/*
 * Runnable that adds whichever first-unlock dialog is current when it runs; it needs the main
 * thread.
 */
package com.dalvevan.cleaner.fast.power;

final class ShowFirstUnlockDialogTask implements Runnable {
  final FloatWindowProcessor processor;

  ShowFirstUnlockDialogTask(FloatWindowProcessor p) {
    processor = p;
  }

  @Override
  public void run() {
    processor.showFirstUnlockDialog();
  }
}
