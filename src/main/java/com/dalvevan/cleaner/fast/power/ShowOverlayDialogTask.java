/*
 * Runnable wrapper around showLockPageDialog, which does no thread check itself and so needs the
 * main thread.
 */
package com.dalvevan.cleaner.fast.power;

public final class ShowOverlayDialogTask implements Runnable {
  final FloatWindowProcessor processor;

  public ShowOverlayDialogTask(FloatWindowProcessor p) {
    processor = p;
  }

  @Override
  public void run() {
    processor.showLockPageDialog();
  }
}
