/*
 * Runnable that adds the processor's current identity view with the parameters captured when it
 * was built; showIdentifyView posts it from off the main thread.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.WindowManager;

final class ShowIdentifyViewTask implements Runnable {
  final FloatWindowProcessor processor;
  final WindowManager.LayoutParams params;

  ShowIdentifyViewTask(FloatWindowProcessor p, WindowManager.LayoutParams lp) {
    processor = p;
    params = lp;
  }

  @Override
  public void run() {
    processor.addIdentifyView(params);
  }
}
